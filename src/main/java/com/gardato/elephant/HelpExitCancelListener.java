package com.gardato.elephant;

import android.content.DialogInterface;

class HelpExitCancelListener implements DialogInterface.OnClickListener {
	final HelpClickListener activity;

	HelpExitCancelListener(HelpClickListener helpclicklistener) {
		activity = helpclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
