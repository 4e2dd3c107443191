package com.gardato.elephant;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.HttpUtil;
import com.gardato.elephant.util.BackgroundTask;

import java.io.File;

class MainUpdateDownloadCallback extends BackgroundTask {
    final MainActivity activity;

    MainUpdateDownloadCallback(MainActivity main) {
        activity = main;
    }

    protected File downloadApk(String... downloadArray) {
    	String apkUrl = downloadArray[0];
		String dir = downloadArray[1];
		String name = downloadArray[2];
        return HttpUtil.download(apkUrl, dir, name);
    }

    @Override
    protected Object doInBackground(Object... downloadArray) {
        // execute must receive a String[] itself, e.g. execute(new String[]{url, dir, name});
        // separate arguments build an Object[] and this cast fails.
        return downloadApk((String[])downloadArray);
    }

    protected void onDownloaded(File apkFile) {
        if (apkFile != null) {
            AppPrefs.installApk(apkFile);
        }
    }

    @Override
    protected void onProgressUpdate(Object apkFile) {
        onDownloaded((File)apkFile);
    }
}
