package com.gardato.elephant;

import android.content.DialogInterface;

import com.gardato.elephant.http.AppPrefs;

/**
 * Confirm choice: closes the dialog, then asks AppPrefs to exit the app.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity main) {
		activity = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppPrefs.exitApp();
	}
}
