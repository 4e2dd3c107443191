package com.gardato.elephant;

import android.view.View;

/**
 * Closes the about screen when its back control is clicked.
 */
class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity about) {
		activity = about;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
