/*
 * Closes the task details screen when its close button is clicked.
 */
package com.gardato.elephant;

import android.view.View;

/**
 * 任务详细信息关闭按钮点击事件监听器
 */
class TaskDetailsCloseListener implements View.OnClickListener {

    final TaskDetailsActivity activity;

    TaskDetailsCloseListener(TaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
