package com.gardato.elephant;

import android.app.AlertDialog;
import android.widget.Toast;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.net.HttpResponse;
import com.gardato.elephant.util.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches version info in the background, then shows either an update dialog or a toast.
 */
class UpdateCheckCallback extends BackgroundTask {
	final HelpActivity activity;

	UpdateCheckCallback(HelpActivity help) {
		activity = help;
	}

	/**
	 * Only the first URL is used.
	 */
	protected HttpResponse fetchUpdateInfo(String... urlString) {
		return HttpUtil.get(urlString[0]);
	}

	@Override
	protected Object doInBackground(Object... array) {
		return fetchUpdateInfo((String[])array);
	}

	protected void showUpdateDialog(HttpResponse versionResponse) {
		try {
			// Any exception from closing the check dialog is only logged, so the result is still
			// shown.
			activity.checkDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!versionResponse.success) {
			Toast.makeText(activity.context, HttpResponse.connectFailedMessage,
					Toast.LENGTH_SHORT).show();
			return;
		}

		String response = versionResponse.data;
		// An empty reply is treated as "already latest", not as an error.
		if (response == null || response.length() == 0) {
			Toast.makeText(activity.context,
					R.string.software_update_lastest,
					Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			JSONObject versionJson = new JSONObject(response);
			// A missing "body" throws JSONException, which is only logged, so nothing is shown. A
			// missing versioncode defaults to 0, so no update is offered.
			int versionCode = versionJson.getJSONObject("body").optInt(
					"versioncode", 0);
			String versionName = versionJson.getJSONObject("body").optString(
					"versionname", "");
			String packageSize = versionJson.getJSONObject("body").optString(
					"size", "");
			String description = versionJson.getJSONObject("body").optString(
					"description", "");

			// compare local version with the version online
			if (versionCode > FileUtils.getVersionCode()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context)
						.setTitle(R.string.software_update).setIcon(
								R.drawable.upgrade_software);
				if (description != null && description.length() != 0) {
					// The format takes the current version name, the new version name and the
					// package size, in that order. The description follows after a blank line.
					String s = String.format(activity.getResources().getString(
							R.string.software_update_current_version),
							AppPrefs.getVersionName(), versionName,
							packageSize);
					s = s + "\r\n\r\n" + description;
					builder.setMessage(s);
				} else {
					builder.setMessage(R.string.software_update_new_exist);
				}
				builder.setPositiveButton(R.string.software_update_now,
						new UpdateNowListener(this)).setNegativeButton(R.string.software_update_later,
						new UpdateLaterListener(this)).show();
			} else {
				Toast.makeText(activity.context,
						R.string.software_update_lastest,
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(Object versionResponse) {
		showUpdateDialog((HttpResponse)versionResponse);
	}
}
