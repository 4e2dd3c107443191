package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
class DownloadItemDismissListener implements DialogInterface.OnClickListener {
    final DownloadItemMenuListener owner;

    DownloadItemDismissListener(DownloadItemMenuListener download) {
        owner = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
