/*
 * Dialog confirm listener that closes the dialog, submits the task through the add-task activity,
 * then clears its analyzer so a new analysis is needed.
 */
package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * 新增下载任务对话框确认事件监听器
 */
class AddTaskRetryListener implements DialogInterface.OnClickListener {

    final AddTaskClickListener parent;

    AddTaskRetryListener(AddTaskClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.parent.submitTask();
        parent.parent.analyzer = null;
    }

}
