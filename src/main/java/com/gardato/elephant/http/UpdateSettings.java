/*
 * Stores and reads update-check data in the private "check_update" preferences file, kept apart
 * from "app_setting". It holds a version code, a check time and a description, and it can count
 * whole days between two millisecond times.
 */
package com.gardato.elephant.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.gardato.elephant.App;

public class UpdateSettings {

	// 获得版本代码
	public static int getVersionCode() {
		// Returns 0 while no version code has been saved.
		return App.instance.getSharedPreferences("check_update", Context.MODE_PRIVATE)
				.getInt("version_code", 0);
	}

	// 计算间隔的天数
	public static long daysBetween(long from, long to) {
		// Integer division truncates, so 47 hours gives 1. A "to" earlier than "from" gives zero
		// or a negative count.
		long daySpace = (to - from) / DateUtils.DAY_IN_MILLIS;
		return daySpace;
	}

	// 保存版本代码
	public static void saveVersionCode(int versionCode) {
		SharedPreferences.Editor et = App.instance.getSharedPreferences(
				"check_update", Context.MODE_PRIVATE).edit();
		et.putInt("version_code", versionCode);
		et.commit();
	}

	// 保存检测时间
	public static void saveCheckMillis(long millis) {
		// Takes the time in milliseconds, the same unit that daysBetween expects.
		SharedPreferences.Editor et = App.instance.getSharedPreferences(
				"check_update", Context.MODE_PRIVATE).edit();
		et.putLong("check_millis", millis);
		et.commit();
	}

	// 保存描述
	public static void saveDescription(String description) {
		SharedPreferences.Editor et = App.instance.getSharedPreferences(
				"check_update", Context.MODE_PRIVATE).edit();
		et.putString("description", description);
		et.commit();
	}

	// 获取检测时间
	public static long getCheckMillis() {
		// Returns 0 until saveCheckMillis runs, so a day count from 0 to the current time is very
		// large.
		return App.instance.getSharedPreferences("check_update", Context.MODE_PRIVATE)
				.getLong("check_millis", 0);
	}
}
