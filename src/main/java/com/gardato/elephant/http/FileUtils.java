/*
 * Static file and package helpers that reach the app through App.instance, so the Application's
 * onCreate must already have run. getAppDirectory creates the app folder under AppConfig's storage
 * path, but only while external storage is mounted. readTextFile reads a whole file as UTF-8
 * through HttpUtil.copy, and writeBytesToFile creates the folder if needed and overwrites the
 * named file. Failures are printed and turned into a null, a 0 or a skipped write instead of being
 * thrown.
 */
package com.gardato.elephant.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.gardato.elephant.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers for storage, files and the app's own package information.
 */
public class FileUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 应用目录, 不存在则创建; 没有外部存储时为null
	public static File getAppDirectory() {
		if (!isExternalStorageMounted()) {
			return null;
		}
		File dir = new File(AppConfig.storagePath, AppConfig.folderName);
		if (!dir.exists()) {
			// The result of mkdirs is not checked, so callers get the File either way.
			dir.mkdirs();
		}
		return dir;
	}

	// 获得应用当前版本代码, 查找失败时为0
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = App.instance.getPackageManager()
					.getPackageInfo(App.instance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 读取manifest中application的meta-data
	public static String getMetaDataString(String name) {
		String value = null;
		try {
			ApplicationInfo info = App.instance.getPackageManager().getApplicationInfo(
					App.instance.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application element declares no meta-data entries.
			if (info.metaData != null) {
				value = info.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static File getFilesDirectory() {
		return App.instance.getFilesDir();
	}

	// 读取文本文件, 文件不存在或读取失败时为null
	public static String readTextFile(String path) {
		File file = new File(path);
		// A missing path and a directory both give null.
		if (!file.isFile()) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// copy closes the file when it is read
			HttpUtil.copy(new FileInputStream(file), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeBytesToFile(String dir, String name, byte[] bytes) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream replaces an existing file of the same name.
			out = new FileOutputStream(new File(folder, name));
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
