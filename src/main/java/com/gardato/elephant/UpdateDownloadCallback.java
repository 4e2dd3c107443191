package com.gardato.elephant;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.util.BackgroundTask;

import java.io.File;

class UpdateDownloadCallback extends BackgroundTask {
	final HelpActivity activity;

	UpdateDownloadCallback(HelpActivity help) {
		activity = help;
	}

	protected File downloadApk(String... downloadString) {
		String downloadUrl = downloadString[0];
		String saveDir = downloadString[1];
		String saveName = downloadString[2];
		return HttpUtil.download(downloadUrl, saveDir, saveName);
	}

	@Override
	protected Object doInBackground(Object... downloadArray) {
		// execute must receive a String[] itself; separate String arguments build an Object[] and
		// this cast fails.
		return downloadApk((String[])downloadArray);
	}

	protected void onDownloaded(File downloadedApk) {
		// Dismissed whether or not the download worked, so activity.loadingDialog must be set
		// before execute.
		activity.loadingDialog.dismiss();

		if (downloadedApk != null) {
			AppPrefs.installApk(downloadedApk);
		}
	}

	@Override
	protected void onProgressUpdate(Object downloadedApk) {
		onDownloaded((File)downloadedApk);
	}
}
