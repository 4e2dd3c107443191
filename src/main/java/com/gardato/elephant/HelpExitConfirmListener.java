package com.gardato.elephant;

import android.content.DialogInterface;

import com.gardato.elephant.http.AppPrefs;

class HelpExitConfirmListener implements DialogInterface.OnClickListener {
	final HelpClickListener activity;

	HelpExitConfirmListener(HelpClickListener helpclicklistener) {
		activity = helpclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		AppPrefs.exitApp();
	}
}
