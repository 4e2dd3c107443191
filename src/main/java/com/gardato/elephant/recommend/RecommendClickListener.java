/*
 * Turns a tap on a row of RecommendActivity into an AppInfo from resources and a fixed package
 * name, then starts AppDetailsActivity with it.
 */
package com.gardato.elephant.recommend;

import android.content.Intent;
import android.view.View;

import com.gardato.elephant.R;

class RecommendClickListener implements View.OnClickListener {

	final RecommendActivity activity;

	RecommendClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks from any other view id do nothing.
		if (id == R.id.linearLayout_app_mc) {
			AppInfo appMC = new AppInfo();
			appMC.name = activity.getResources().getString(R.string.app_mc);
			appMC.packageName = "com.gardato.mcblocker";
			appMC.description = activity.getResources().getString(R.string.app_mc_info);
			Intent mcIntent = new Intent(activity.context, AppDetailsActivity.class);
			// The key "app_info" must match the one AppDetailsActivity reads with
			// getSerializableExtra.
			mcIntent.putExtra("app_info", appMC);
			activity.startActivity(mcIntent);
		} else if (id == R.id.linearLayout_app_ifm) {
			AppInfo appIFM = new AppInfo();
			appIFM.name = activity.getResources().getString(R.string.app_ifm);
			appIFM.packageName = "com.gardato.ifilemanager";
			appIFM.description = activity.getResources().getString(R.string.app_ifm_info);
			Intent ifmIntent = new Intent(activity.context, AppDetailsActivity.class);
			ifmIntent.putExtra("app_info", appIFM);
			activity.startActivity(ifmIntent);
		}
	}
}
