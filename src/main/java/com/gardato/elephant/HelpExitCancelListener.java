package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * Cancel choice of the exit dialog: only closes the dialog.
 */
class HelpExitCancelListener implements DialogInterface.OnClickListener {
	final HelpClickListener parent;

	HelpExitCancelListener(HelpClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
