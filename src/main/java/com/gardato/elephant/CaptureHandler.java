/*
 * Runs on the activity's thread and turns each restart_preview message into a new single-frame
 * request; every other message code is ignored.
 */
package com.gardato.elephant;

import android.os.Handler;
import android.os.Message;

/**
 * 二维码扫描界面事件处理器
 */
class CaptureHandler extends Handler {

    final CaptureActivityPortrait activity;

    CaptureHandler(CaptureActivityPortrait activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // restart_preview asks the camera for the next frame.
        if (msg.what == R.id.restart_preview) {
            activity.requestNextFrame();
        }
    }

}
