/*
 * Dialog button handler that asks the activity to restart the task at the stored position, then
 * dismisses the dialog.
 */
package com.gardato.elephant;

import android.content.DialogInterface;

class TaskRestartListener implements DialogInterface.OnClickListener {
	private final int position;
	final DownloadItemMenuListener parent;

	TaskRestartListener(DownloadItemMenuListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.activity.restartTask(position);
		dialog.dismiss();
	}
}
