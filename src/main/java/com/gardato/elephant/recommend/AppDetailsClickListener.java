/*
 * Opens the store page for the package in the activity's AppInfo, and shows a toast when no app
 * can handle the link.
 */
package com.gardato.elephant.recommend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.R;

class AppDetailsClickListener implements View.OnClickListener {

	final AppDetailsActivity activity;

	AppDetailsClickListener(AppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.appInfo.packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Shown when no installed app handles the market scheme.
			Toast.makeText(activity.context, R.string.apps_app_store_not_found, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
