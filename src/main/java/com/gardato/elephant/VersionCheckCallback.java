package com.gardato.elephant;

import android.view.View;

import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.http.UpdateSettings;
import com.gardato.elephant.net.HttpResponse;
import com.gardato.elephant.util.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends BackgroundTask {
	final HelpActivity activity;

	VersionCheckCallback(HelpActivity help) {
		activity = help;
	}

	/**
	 * A cached code above the local version returns true at once, with no request.
	 */
	protected Boolean checkVersion(String... urlString) {
		int cachedCode = UpdateSettings.getVersionCode();
		if(cachedCode > FileUtils.getVersionCode()) {
			return true;
		}

		long lastCheck = UpdateSettings.getCheckMillis();
		long currentTime = System.currentTimeMillis();
		// check version every day
		long day = UpdateSettings.daysBetween(lastCheck, currentTime);
		// The server is queried at most once per day; within a day this returns false.
		if (day >= 1) {
			HttpResponse response = HttpUtil.get(urlString[0]);

			// An empty reply returns false without saving the check time, so the next run tries
			// again.
			if (response.data == null || response.data.length() == 0) {
				return false;
			}

			try {
				JSONObject versionJson = new JSONObject(response.data);
				int versionCode = versionJson.getJSONObject("body").optInt(
						"versioncode", 0);
				String description = versionJson.getJSONObject("body").optString(
						"description", "");
				// The check time is saved only after the reply parses.
				UpdateSettings.saveCheckMillis(System.currentTimeMillis());
				if (versionCode > FileUtils.getVersionCode()) {
					// The newer code and description are cached, so later calls return true
					// without a request.
					UpdateSettings.saveVersionCode(versionCode);
					UpdateSettings.saveDescription(description);
					activity.showUpdateNotification(description);
					return true;
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected Object doInBackground(Object... array) {
		return checkVersion((String[])array);
	}

	protected void showUpdateHint(Boolean result) {
		// True shows the badge; false removes it from layout with GONE.
		if (result) {
			activity.newUpdateBadge.setVisibility(View.VISIBLE);
		} else {
			activity.newUpdateBadge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onProgressUpdate(Object result) {
		showUpdateHint((Boolean) result);
	}
}
