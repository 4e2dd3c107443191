package com.gardato.elephant;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitCancelListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
