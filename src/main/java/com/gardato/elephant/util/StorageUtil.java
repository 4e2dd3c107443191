package com.gardato.elephant.util;

import java.util.Locale;

public class StorageUtil {

	/**
	 * Bytes below 1024 are shown as they are; larger sizes get one decimal, e.g. 1536 gives
	 * "1.5 KB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		double value = size / 1024.0;
		String unit = "KB";
		// GB is the largest unit, so larger sizes still show in GB.
		if (value >= 1024) {
			value = value / 1024;
			unit = "MB";
		}
		if (value >= 1024) {
			value = value / 1024;
			unit = "GB";
		}
		// Locale.US keeps the decimal point a dot on every device.
		return String.format(Locale.US, "%.1f %s", value, unit);
	}
}
