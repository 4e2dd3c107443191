/*
 * Holds app-wide helpers that read the device's network state, store and read user settings,
 * install an APK, manage a home-screen shortcut, report the version name, and shut the app down.
 * Every method is static and reaches Android through the global App.instance context. Settings
 * live in the private "app_setting" preferences file, where each save method writes one key with
 * commit and each getter returns a fixed default until that key is saved. The shortcut methods
 * pair up: createShortcut broadcasts an install request and hasShortcut queries the launcher's
 * favorites by app name.
 */
package com.gardato.elephant.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.gardato.elephant.App;
import com.gardato.elephant.MainActivity;
import com.gardato.elephant.R;
import com.gardato.elephant.service.AppService;

import java.io.File;

public class AppPrefs {

	// 网络
	public static final int NETWORK_NONE = -1;
	/**
	 * getNetworkType returns only these three values, with -1 for no usable connection.
	 */
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_WIFI = 1;

	// 网络类型
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service the method reports no network rather than failing.
		if (connectivityManager == null) {
			return NETWORK_NONE;
		}
		NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is tested before mobile, so a device with both connected reports NETWORK_WIFI.
		if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
			return NETWORK_WIFI;
		} else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
			return NETWORK_MOBILE;
		}
		return NETWORK_NONE;
	}

	// 停止服务，并退出
	public static void exitApp() {
		// The stop request for AppService goes out before the process is killed.
		App.instance.stopService(new Intent(App.instance, AppService.class));
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	// 保存任务线程数
	public static void saveTaskThread(int thread) {
		// commit writes synchronously on the calling thread and blocks until the value is stored.
		SharedPreferences.Editor et = App.instance.getSharedPreferences("app_setting",
				Context.MODE_PRIVATE).edit();
		et.putInt("task_thread", thread);
		et.commit();
	}

	// 安装apk
	public static void installApk(File apkFile) {
		// A null file is ignored and no installer is opened.
		if (apkFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The activity is started from the application context rather than an Activity, which
			// requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			App.instance.startActivity(intent);
		}
	}

	// 保存默认保存目录
	public static void saveDefaultSaveDir(String dir) {
		SharedPreferences.Editor et = App.instance.getSharedPreferences("app_setting",
				Context.MODE_PRIVATE).edit();
		et.putString("default_save_dir", dir);
		et.commit();
	}

	// 保存是否第一次运行
	public static void saveFirstRun(boolean firstRun) {
		SharedPreferences.Editor et = App.instance.getSharedPreferences("app_setting",
				Context.MODE_PRIVATE).edit();
		et.putBoolean("first_run", firstRun);
		et.commit();
	}

	// 保存任务线程缓冲大小
	public static void saveTaskThreadCache(int threadCache) {
		SharedPreferences.Editor et = App.instance.getSharedPreferences("app_setting",
				Context.MODE_PRIVATE).edit();
		et.putInt("task_thread_cache", threadCache);
		et.commit();
	}

	// 是否第一次运行
	public static boolean isFirstRun() {
		// This stays true until saveFirstRun(false) has been stored.
		return App.instance.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
				.getBoolean("first_run", true);
	}

	// 获取线程数
	public static int getTaskThread() {
		// Falls back to 3 when saveTaskThread has never run.
		return App.instance.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
				.getInt("task_thread", 3);
	}

	// 获取线程缓冲大小
	public static int getTaskThreadCache() {
		// Falls back to 64 when saveTaskThreadCache has never run.
		return App.instance.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
				.getInt("task_thread_cache",
						64);
	}

	// 获取默认保存目录
	public static String getDefaultSaveDir() {
		// The default is built from AppConfig.storagePath, so a storagePath of "/sdcard" yields
		// "/sdcard/EpDownload".
		return App.instance.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
				.getString("default_save_dir",
						AppConfig.storagePath + "/EpDownload");
	}

	// 创建快捷方式
	public static void createShortcut() {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, App.instance.getString(R.string.app_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(App.instance, R.drawable.app_icon));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcutIntent.putExtra("duplicate", false);
		// Tapping the shortcut opens MainActivity.
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(App.instance, MainActivity.class));
		App.instance.sendBroadcast(shortcutIntent);
	}

	// 判断是否已经有快捷方式
	public static boolean hasShortcut() {
		boolean hasShortcut = false;
		Uri uri = null;
		// Before Froyo the older launcher's favorites provider is queried, otherwise launcher2's.
		// The match is on the title equal to the app name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			uri = Uri
					.parse("content://com.android.launcher.settings/favorites?notify=true");
		} else {
			uri = Uri
					.parse("content://com.android.launcher2.settings/favorites?notify=true");
		}
		// A shortcut counts as present when at least one row's title equals the app name, and only
		// the _id column is fetched.
		Cursor cursor = App.instance.getContentResolver().query(uri, new String[] { "_id" }, "title=?",
				new String[] { App.instance.getResources().getString(R.string.app_name) }, null);
		// A null cursor leaves the result false.
		if (cursor != null) {
			hasShortcut = cursor.moveToFirst();
			cursor.close();
		}
		return hasShortcut;
	}

	/**
	 * 获得应用当前版本名称
	 */
	public static String getVersionName() {
		// Returns an empty string when the package lookup throws NameNotFoundException.
		String version = "";
		try {
			PackageManager pm = App.instance.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(App.instance.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
