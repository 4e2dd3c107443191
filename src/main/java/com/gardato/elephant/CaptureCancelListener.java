/*
 * Closes the scan screen and reports RESULT_CANCELED to the activity that started it for a result.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.view.View;

/**
 * 二维码扫描取消按钮点击事件监听器
 */
class CaptureCancelListener implements View.OnClickListener {

    final CaptureActivityPortrait activity;

    CaptureCancelListener(CaptureActivityPortrait activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
