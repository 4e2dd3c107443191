package com.gardato.elephant;

import android.view.MotionEvent;
import android.view.View;

class TaskListTouchListener implements View.OnTouchListener {
	final DownloadActivity activity;

	TaskListTouchListener(DownloadActivity download) {
		activity = download;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the touch to the activity, and returning false lets the list still handle it.
		activity.onTouchEvent(event);
		return false;
	}
}
