package com.gardato.elephant;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.elephant.util.CommonUtils;

class FeedbackTouchListener implements View.OnTouchListener {
	final FeedbackActivity activity;

	FeedbackTouchListener(FeedbackActivity feedback) {
		activity = feedback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press on anything other than the two text fields hides the keyboard. Returning false
		// lets the touch still reach the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v != activity.feedbackInfoEdit
					&& v != activity.contactEdit) {
				CommonUtils.hideKeyboard(activity, activity.contactEdit);
			}
		}
		return false;
	}
}
