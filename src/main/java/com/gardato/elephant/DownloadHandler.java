/*
 * Redraws the task list whenever a message with what == 2 arrives; every other message is ignored.
 */
package com.gardato.elephant;

import android.os.Handler;
import android.os.Message;

/**
 * 下载界面事件处理器
 */
class DownloadHandler extends Handler {

    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.taskAdapter.notifyDataSetChanged();
        }
    }

}
