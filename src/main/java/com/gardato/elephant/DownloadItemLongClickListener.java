/*
 * When a task row is long-pressed, opens a menu dialog titled with the task's file name and gives
 * the task's list index to DownloadItemMenuListener for the chosen action.
 */
package com.gardato.elephant;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.gardato.elephant.service.DownloadTask;

/**
 * 下载管理界面任务项长按事件监听器
 */
class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadActivity activity;

    DownloadItemLongClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(
            AdapterView<?> parent,
            View view,
            int pos,
            long id) {
        // 任务列表项从下往上排列
        int position = activity.taskAdapter.getCount() - pos - 1;
        DownloadTask task = (DownloadTask) activity.tasks.get(position);
        String dialogTitle = task.getFileName();
        dialogTitle = dialogTitle == null ? "" : dialogTitle;

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity.context);
        builder.setTitle(dialogTitle);
        builder.setItems(
                R.array.task_item_menu,
                new DownloadItemMenuListener(this, position));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }

}
