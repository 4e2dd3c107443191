package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * Later choice: only closes the update dialog.
 */
class UpdateLaterListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback owner;

	UpdateLaterListener(UpdateCheckCallback updateCallback) {
		owner = updateCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
