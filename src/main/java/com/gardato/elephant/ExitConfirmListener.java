package com.gardato.elephant;

import android.content.DialogInterface;

import com.gardato.elephant.http.AppPrefs;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		AppPrefs.exitApp();
	}
}
