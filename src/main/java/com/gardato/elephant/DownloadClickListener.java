package com.gardato.elephant;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.http.AppPrefs;

/**
 * 下载界面按钮点击事件监听器
 */
class DownloadClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DownloadClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_addtask:
                // The toast is only a warning; the add task screen opens anyway.
                if (AppPrefs.getNetworkType(activity.context) == -1) {
                    Toast.makeText(activity.context, R.string.network_not_available,
                            Toast.LENGTH_SHORT).show();
                }
                activity.openAddTask();
                break;
            case R.id.button_scan:
                Intent intent = new Intent(activity.context, CaptureActivityPortrait.class);
                // Request code 1 marks a scan result.
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.button_importtask:
                // Offline import also still goes ahead.
                if (AppPrefs.getNetworkType(activity.context) == -1) {
                    Toast.makeText(activity.context, R.string.network_not_available,
                            Toast.LENGTH_SHORT).show();
                }
                Intent importTaskIntent = new Intent(activity.context, SelectFileActivity.class);
                String title = activity.getString(R.string.import_file_title);
                importTaskIntent.putExtra("title", title);
                // Type 0 asks the picker for a file, and request code 2 marks an import result.
                importTaskIntent.putExtra("type", 0);
                activity.startActivityForResult(importTaskIntent, 2);
            // The import case falls into default, which does nothing.
            default:
        }
    }

}
