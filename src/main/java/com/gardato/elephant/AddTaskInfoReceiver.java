/*
 * Receives the broadcast with a URL analysis result and shows its file name and size on the
 * add-task screen. A broadcast is used only when its task_code equals the hashCode of the
 * activity's current analyzer, so results from an older or cleared analyzer are dropped. A space
 * warning is shown when the size is larger than the free space.
 */
package com.gardato.elephant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gardato.elephant.util.StorageUtil;

/**
 * 分析URL信息广播接收器
 */
class AddTaskInfoReceiver extends BroadcastReceiver {

    final AddTaskActivity activity;

    AddTaskInfoReceiver(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to -1 for the code and 0 for the size.
        int taskCode = intent.getIntExtra("task_code", -1);
        String fileName = intent.getStringExtra("name");
        long fileSize = intent.getIntExtra("size", 0);

        if (activity.analyzer == null) {
            return;
        }

        if (activity.analyzer.hashCode() == taskCode) {
            // An empty name shows a hint, and the file name field below is still set to that empty
            // value.
            if (fileName == null || fileName.length() == 0) {
                String hintStr =
                    activity.getResources().getString(
                            R.string.task_get_file_name_failed);
                activity.fileNameHint.setText(hintStr);
            } else {
                activity.fileNameHint.setText("");
            }
            activity.fileNameText.setText(fileName);
            String fileSizeStr =
                activity.getResources().getString(R.string.task_file_size);
            activity.fileSizeText.setText(
                    fileSizeStr + StorageUtil.formatSize(fileSize));
            // The warning appears only for sizes strictly above the free space; an equal size
            // leaves it hidden.
            if (fileSize > activity.availableSpace) {
                activity.spaceWarningView.setVisibility(View.VISIBLE);
            } else {
                activity.spaceWarningView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
