package com.gardato.elephant;

import android.widget.Toast;

import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.net.HttpResponse;
import com.gardato.elephant.util.BackgroundTask;

/**
 * Posts feedback in the background; the server's reply decides which toast appears.
 */
class FeedbackCallback extends BackgroundTask {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity feedback) {
		activity = feedback;
	}

	@Override
	protected Object doInBackground(Object... array) {
		// The cast succeeds only because the caller passes a real String[]; an Object[] would
		// throw ClassCastException.
		return submitFeedback((String[])array);
	}

	/**
	 * Expects three strings in this order: url, contact, feedback text. Fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String submitFeedback(String... feedback) {
		String url = feedback[0];
		String contact = feedback[1];
		String info = feedback[2];

		HttpResponse response = HttpUtil.postFeedback(url, contact, info);

		if (!response.success) {
			errorMessage = HttpResponse.connectFailedMessage;
		}

		return response.data;
	}

	@Override
	protected void onProgressUpdate(Object response) {
		showResult((String) response);
	}

	/**
	 * Reply "0" means accepted and closes the screen, and "1" means rejected. Any other text is
	 * shown as is. With no reply, errorMessage is shown if set.
	 */
	protected void showResult(String result) {
		if (result != null) {
			if (result.equals("0")) {
				Toast.makeText(activity.activityContext,
						R.string.software_feedback_submit_ok,
						Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (result.equals("1")) {
				Toast.makeText(activity.activityContext,
						R.string.software_feedback_submit_failed,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.activityContext,
						result,
						Toast.LENGTH_SHORT).show();
			}
		} else if (errorMessage != null) {
			Toast.makeText(activity.activityContext,
					errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	}
}
