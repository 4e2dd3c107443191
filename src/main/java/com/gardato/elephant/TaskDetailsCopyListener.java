/*
 * Copies one detail of the shown task to the clipboard, chosen by button id: its URL, referer,
 * file name or save folder path.
 */
package com.gardato.elephant;

import android.view.View;

import com.gardato.elephant.util.CommonUtils;

/**
 * 任务详细信息复制按钮点击事件监听器
 */
class TaskDetailsCopyListener implements View.OnClickListener {

    final TaskDetailsActivity activity;

    TaskDetailsCopyListener(TaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_copy_url:
                CommonUtils.copyToClipboard(activity.task.url.toString());
                break;
            case R.id.button_copy_referer_url:
                CommonUtils.copyToClipboard(activity.task.referer);
                break;
            case R.id.button_copy_file_name:
                CommonUtils.copyToClipboard(activity.task.getFileName());
                break;
            case R.id.button_copy_save_dir:
                // getAbsolutePath gives the full path even when the save folder was stored as a
                // relative File.
                CommonUtils.copyToClipboard(activity.task.getSaveDir().getAbsolutePath());
                break;
            default:
        }
    }

}
