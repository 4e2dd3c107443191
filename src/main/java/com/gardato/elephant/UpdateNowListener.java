package com.gardato.elephant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.gardato.elephant.http.FileUtils;

import java.io.File;
import java.util.Locale;

class UpdateNowListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback owner;

	UpdateNowListener(UpdateCheckCallback updateCallback) {
		owner = updateCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Without an app directory nothing is downloaded, and a toast reports it.
		File file = FileUtils.getAppDirectory();
		if (file != null) {
			// retrieve language when downloading apk
			String language = Locale.getDefault().getLanguage();
			// The query carries the local version code, the device language and the channel
			// string, e.g. "?version=12&language=en&channel=X".
			String url = owner.activity.server.getApkURL() + "?version="
					+ FileUtils.getVersionCode()
					+ "&language=" + language
					+ "&channel="
					+ FileUtils.getMetaDataString("elephant_channel");
			String path = file.getAbsolutePath();
			// The progress dialog is built once and reused on later clicks.
			if (owner.activity.loadingDialog == null) {
				String loading = owner.activity.getResources().getString(R.string.please_wait_moment);
				owner.activity.loadingDialog = new ProgressDialog(
						owner.activity.context);
				owner.activity.loadingDialog.setTitle(
						R.string.software_update_downloading);
				owner.activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				owner.activity.loadingDialog.setMessage(loading);
			}
			owner.activity.loadingDialog.show();
			// Arguments are URL, target directory and file name.
			owner.activity.downloadTask.execute(new String[] { url, path, "elephant.apk" });
		} else {
			Toast
					.makeText(owner.activity.context,
							R.string.software_update_no_sdcard,
							Toast.LENGTH_SHORT).show();
		}
	}
}
