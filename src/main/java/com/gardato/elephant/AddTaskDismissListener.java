/*
 * Dialog button listener that closes the dialog on any button press and holds the add-task click
 * listener it was created with.
 */
package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * 新增下载任务时对话框关闭事件监听器
 */
class AddTaskDismissListener implements DialogInterface.OnClickListener {

    final AddTaskClickListener parent;

    AddTaskDismissListener(AddTaskClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
