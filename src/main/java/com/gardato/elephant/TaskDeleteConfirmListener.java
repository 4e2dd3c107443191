/*
 * Confirm-button handler for deleting a task: it removes the task at the stored position from the
 * activity and, if the dialog's checkbox is ticked, also deletes that task's files before
 * dismissing the dialog.
 */
package com.gardato.elephant;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.gardato.elephant.service.DownloadTask;

class TaskDeleteConfirmListener implements DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	final DownloadItemMenuListener parent;
	private final int position;

	TaskDeleteConfirmListener(DownloadItemMenuListener parent, int position, CheckBox checkBox) {
		this.parent = parent;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The task is looked up before removeTask runs, so the object is still in hand for
		// deleteTaskFiles after its entry is removed.
		DownloadTask task = (DownloadTask) parent.parent.activity.tasks.get(this.position);
		this.parent.parent.activity.removeTask(this.position);
		if (this.checkBox.isChecked()) {
			this.parent.parent.activity.deleteTaskFiles(task);
		}
		dialog.dismiss();
	}
}
