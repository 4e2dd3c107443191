package com.gardato.elephant;

import android.content.DialogInterface;

import com.gardato.elephant.http.AppPrefs;

/**
 * Confirm choice: closes the dialog, then asks AppPrefs to exit the app.
 */
class HelpExitConfirmListener implements DialogInterface.OnClickListener {
	final HelpClickListener parent;

	HelpExitConfirmListener(HelpClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppPrefs.exitApp();
	}
}
