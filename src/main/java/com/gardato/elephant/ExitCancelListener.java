package com.gardato.elephant;

import android.content.DialogInterface;

/**
 * Cancel choice: closes the dialog and leaves the app running.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitCancelListener(MainActivity main) {
		activity = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
