/*
 * Static configuration: the device root and external storage paths, read once when the class
 * loads, a folder name, and the app name, which stays null until loadAppName is called with a
 * Context.
 */
package com.gardato.elephant.http;

import android.content.Context;
import android.os.Environment;

import com.gardato.elephant.R;

public class AppConfig {
	public static String appName;
	public static String rootPath = Environment.getRootDirectory().getAbsolutePath();
	public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String folderName = "elephent";

	public static void loadAppName(Context context) {
		appName = context.getResources().getString(R.string.app_name);
	}
}
