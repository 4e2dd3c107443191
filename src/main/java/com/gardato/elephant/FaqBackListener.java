package com.gardato.elephant;

import android.view.View;

/**
 * Closes the FAQ screen when its back control is clicked.
 */
class FaqBackListener implements View.OnClickListener {
	final FaqActivity activity;

	FaqBackListener(FaqActivity faq) {
		activity = faq;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
