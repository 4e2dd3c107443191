/*
 * When run, opens the scan screen from the download activity, building the intent with the
 * application context.
 */
package com.gardato.elephant;

import android.content.Intent;

class DownloadScanRunnable implements Runnable {

    final DownloadActivity activity;

    DownloadScanRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same request code as the scan button.
        Intent intent = new Intent(activity.getApplicationContext(), CaptureActivityPortrait.class);
        activity.startActivityForResult(intent, DownloadActivity.ACTIVITY_REQUEST_SCAN);
    }

}
