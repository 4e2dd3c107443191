package com.gardato.elephant;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.net.Server;

import java.io.File;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateConfirmListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without an app directory nothing is downloaded, and a toast reports it.
        File dirSaveApkFile = FileUtils.getAppDirectory();
        if (dirSaveApkFile != null) {
            String apkDownloadUrl = Server.getInstance().getApkURL();
            String apkSaveDir = dirSaveApkFile.getAbsolutePath();
            // A null URL is passed on unchanged.
            if (apkDownloadUrl != null) {
                // The local version code is the only query parameter, e.g. "...?versioncode=12".
                apkDownloadUrl = apkDownloadUrl + "?versioncode=" + FileUtils.getVersionCode();
            }
            // Arguments are URL, target directory and file name; the file is always elephant.apk.
            activity.downloadTask.execute(new String[] {
		                    apkDownloadUrl, apkSaveDir, "elephant.apk"
		                });
            Toast.makeText(activity, R.string.software_update_in_background, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.software_update_no_sdcard, Toast.LENGTH_SHORT).show();
        }
        
    }
}
