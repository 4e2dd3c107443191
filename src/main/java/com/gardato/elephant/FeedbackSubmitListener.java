package com.gardato.elephant;

import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.util.CommonUtils;
import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.net.HttpResponse;
import com.gardato.elephant.net.Server;

/**
 * Checks the form, then starts the feedback upload.
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity feedback) {
		activity = feedback;
	}

	@Override
	public void onClick(View target) {
		switch (target.getId()) {
		case R.id.button_submit:
			String userInfo = activity.feedbackInfoEdit.getText().toString();
			String contact = activity.contactEdit.getText().toString();
			if (contact == null) {
				contact = "";
			}

			// Empty feedback is refused before any network check, and the keyboard is hidden
			// first.
			if (userInfo == null || userInfo.length() == 0) {
				CommonUtils.hideKeyboard(activity, activity.contactEdit);
				Toast.makeText(activity.activityContext,
						R.string.software_feedback_no_content,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// A result of -1 from getNetworkType is treated as no connection.
			if (AppPrefs.getNetworkType(activity.activityContext) == -1) {
				Toast.makeText(activity.activityContext,
						HttpResponse.networkUnavailableMessage,
						Toast.LENGTH_SHORT).show();
				return;
			}

			String submitUrl = Server.getInstance().getFeedbackURL();
			// The argument order must match FeedbackCallback.submitFeedback: url, contact,
			// feedback text.
			activity.callback.execute(new String[] { submitUrl, contact, userInfo });
			CommonUtils.hideKeyboard(activity, activity.contactEdit);
			break;

		default:
			break;
		}
	}
}
