package com.gardato.elephant;

import android.view.View;

/**
 * Closes the feedback screen when its back control is clicked.
 */
class FeedbackBackListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity feedback) {
		activity = feedback;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
