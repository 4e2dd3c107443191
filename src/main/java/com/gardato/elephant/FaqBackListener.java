package com.gardato.elephant;

import android.view.View;

class FaqBackListener implements View.OnClickListener {
	final FaqActivity activity;

	FaqBackListener(FaqActivity faq) {
		activity = faq;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
