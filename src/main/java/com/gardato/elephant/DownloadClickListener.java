/*
 * Handles the download screen's toolbar buttons. Add-task and import show a toast when no network
 * is found but still go on. Scan and import start activities with the screen's request codes.
 * Start, pause, stop and delete act on every task whose box is ticked in the adapter's
 * checkedStates.
 */
package com.gardato.elephant;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.service.DownloadTask;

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
                // The toast is only a warning, and the add-task screen opens either way.
                if (AppPrefs.getNetworkType(activity.context) == -1) {
                    Toast.makeText(activity.context, R.string.network_not_available,
                            Toast.LENGTH_SHORT).show();
                }
                activity.openAddTask();
                break;
            case R.id.button_scan:
                Intent intent = new Intent(activity.context, CaptureActivityPortrait.class);
                activity.startActivityForResult(intent, DownloadActivity.ACTIVITY_REQUEST_SCAN);
                break;
            case R.id.button_importtask:
                if (AppPrefs.getNetworkType(activity.context) == -1) {
                    Toast.makeText(activity.context, R.string.network_not_available,
                            Toast.LENGTH_SHORT).show();
                }
                Intent importTaskIntent = new Intent(activity.context, SelectFileActivity.class);
                String title = activity.getString(R.string.import_file_title);
                importTaskIntent.putExtra("title", title);
                // Type 0 asks the picker for a file.
                importTaskIntent.putExtra("type", 0);
                // ACTIVITY_REQUEST_OPENFILE lets the activity tell the import file's result apart
                // from a scan result.
                activity.startActivityForResult(importTaskIntent,
                        DownloadActivity.ACTIVITY_REQUEST_OPENFILE);
                break;
            // The ticked tasks are walked from the last index down, so a removal leaves the
            // indexes still to come in place.
            case R.id.button_start:
                for (int i = activity.tasks.size() - 1; i >= 0; i--) {
                    DownloadTask task = (DownloadTask) activity.tasks.get(i);
                    // Boolean.TRUE.equals counts a missing or null entry in checkedStates as
                    // unticked.
                    if (Boolean.TRUE.equals(activity.taskAdapter.checkedStates.get(i))
                            && (task.isCancelled() || task.isFailed())) {
                        activity.restartTask(i);
                    }
                }
                break;
            // No partial data is kept, so a paused task is a stopped one.
            case R.id.button_pause:
            case R.id.button_stop:
                for (int i = activity.tasks.size() - 1; i >= 0; i--) {
                    // Stop is applied to each ticked task whatever its state.
                    if (Boolean.TRUE.equals(activity.taskAdapter.checkedStates.get(i))) {
                        activity.stopTask(i);
                    }
                }
                break;
            case R.id.button_delete:
                for (int i = activity.tasks.size() - 1; i >= 0; i--) {
                    if (Boolean.TRUE.equals(activity.taskAdapter.checkedStates.get(i))) {
                        activity.removeTask(i);
                    }
                }
                // The indexes have moved, so no tick stays.
                activity.taskAdapter.checkedStates.clear();
                // The list is redrawn once, after all removals.
                activity.taskAdapter.notifyDataSetChanged();
                break;
            default:
        }
    }

}
