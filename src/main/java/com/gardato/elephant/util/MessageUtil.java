/*
 * Holds a broadcast receiver that turns four downloader action strings into short centered toasts:
 * invalid link, connection failure, an existing file with the same name, and download completed.
 */
package com.gardato.elephant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MessageUtil {
	
	public static class DownloaderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is checked on its own against the intent's action; any other action
			// shows nothing.
			if("org.android.filedownloader.action.INVALID_URL".equals(intent.getAction()))
				ToastUtil.showToast(context,"链接无效",Toast.LENGTH_SHORT);
			
			if("org.android.filedownloader.action.CONNECTION_FAILD".equals(intent.getAction()))
				ToastUtil.showToast(context,"连接资源失败",Toast.LENGTH_SHORT);
			
			if("org.android.filedownloader.action.FILE_EXIST".equals(intent.getAction()))
				ToastUtil.showToast(context,"已存在相同名称的文件",Toast.LENGTH_SHORT);
			
			if("org.android.filedownloader.action.DOWNLOAD_COMPLETED".equals(intent.getAction()))
				ToastUtil.showToast(context,"文件下载完成",Toast.LENGTH_SHORT);
		}
	}

	
}
