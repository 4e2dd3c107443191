package com.gardato.elephant;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.recommend.RecommendActivity;

/**
 * One handler for every item on the help screen, dispatched by view id.
 */
class HelpClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpClickListener(HelpActivity help) {
		activity = help;
	}

	@Override
	public void onClick(View target) {
		switch (target.getId()) {
		case R.id.textView_software_guide:
			Intent faqActivity = new Intent(activity.context, FaqActivity.class);
			activity.startActivity(faqActivity);
			break;

		case R.id.textView_software_feedback:
			Intent feedbackActivity = new Intent(activity.context,
					FeedbackActivity.class);
			activity.startActivity(feedbackActivity);
			break;

		case R.id.textView_software_contact:
			Intent contactActivity = new Intent(activity.context,
					ContactUsActivity.class);
			activity.startActivity(contactActivity);
			break;

		case R.id.textView_software_update:
		// The update text and its new-version badge trigger the same action.
		case R.id.imageView_exist_new:
			// With no connection, the update check is skipped and a toast is shown.
			if (AppPrefs
					.getNetworkType(activity.context) == -1) {
				Toast.makeText(activity.context,
						R.string.network_not_available,
						Toast.LENGTH_SHORT).show();
				return;
			}

			activity.checkForUpdate();
			break;

		case R.id.textView_software_share:
			activity.shareApp();
			break;

		case R.id.button_software_exit:
			// Exit asks for confirmation first; only the confirm button ends the app.
			new AlertDialog.Builder(activity.context).setIcon(
					R.drawable.dialog_icon_question)
					.setTitle(R.string.software_exit).setMessage(
							R.string.software_exit_warning).setPositiveButton(
							R.string.confirm, new HelpExitConfirmListener(this)).setNegativeButton(
							R.string.cancel, new HelpExitCancelListener(this)).show();
			break;

		case R.id.textView_software_about:
			Intent aboutActivity = new Intent(activity.context,
					AboutActivity.class);
			activity.startActivity(aboutActivity);
			break;

		case R.id.textView_software_more_app:
			Intent recommendActivity = new Intent(activity.context,
					RecommendActivity.class);
			activity.startActivity(recommendActivity);
			break;

		default:
			break;
		}
	}
}
