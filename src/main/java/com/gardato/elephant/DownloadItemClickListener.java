/*
 * Installs a downloaded APK when its list row is tapped. The task must be at progress 100 with a
 * file name ending in apk, and the file is looked up in the task's save folder.
 */
package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.service.DownloadTask;

import java.io.File;

/**
 * 下载管理界面任务项点击事件监听器
 */
class DownloadItemClickListener implements AdapterView.OnItemClickListener{

    final DownloadActivity activity;

    DownloadItemClickListener(DownloadActivity activity){
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.taskAdapter != null) {
            // The row position goes to the adapter's getTask as given.
            DownloadTask task = activity.taskAdapter.getTask(position);
            String taskFileName = task.getFileName();
            if (task.getProgress() == 100 &&
                    taskFileName != null &&
                    taskFileName.endsWith("apk")) {
                File saveDir = task.getSaveDir();
                File apkFile = new File(saveDir, taskFileName);
                AppPrefs.installApk(apkFile);
            }
        }
    }

}
