/*
 * Static helpers for formatting durations, splitting file names into base and extension, renaming
 * files, hiding the soft keyboard, copying text to the clipboard and building a numbered file name
 * that is not yet taken. The extension and base-name helpers share one rule: a dot counts only if
 * it is neither the first nor the last character of the name.
 */
package com.gardato.elephant.util;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gardato.elephant.App;

import java.io.File;

public class CommonUtils {
	public static String formatDuration(long millis) {
		StringBuilder builder = new StringBuilder();
		// Hours are not wrapped at 24 and leftover milliseconds are dropped; 3,725,000 ms gives 1
		// h, 2 min, 5 s and prints 01:02:05, while 100 hours prints 100:00:00.
		long hour = millis / 3600000L;
		long minute = millis % 3600000L / 60000L;
		long second = millis % 3600000L % 60000L / 1000L;
		builder.append(hour < 10L ? "0" + hour : Long.valueOf(hour)).append(':').append(minute < 10L ? "0" + minute : Long.valueOf(minute)).append(':')
				.append(second < 10L ? "0" + second : Long.valueOf(second));
		return builder.toString();
	}

	public static String getFileExtension(File file) {
		String fileName;
		String extension = null;
		if ((file != null) && (!file.isDirectory())) {
			fileName = file.getName();
			if (fileName != null) {
				int dot = fileName.lastIndexOf('.');
				// Example: "Photo.JPG" gives "jpg", while ".nomedia" and "file." give null, as do
				// directories and a null file.
				if ((dot > 0) && (dot < fileName.length() - 1)) {
					extension = fileName.substring(dot + 1).toLowerCase();
				}
			}
		}
		return extension;
	}

	/**
	 * Applies the same dot rule as getFileExtension to a bare name, without any directory check.
	 */
	public static String getExtension(String name) {
		String fileName;
		String extension = null;
		if (name != null) {
			fileName = name;
			int dot = fileName.lastIndexOf('.');
			if ((dot > 0) && (dot < fileName.length() - 1)) {
				extension = fileName.substring(dot + 1).toLowerCase();
			}
		}
		return extension;
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// In SOFT_INPUT_STATE_HIDDEN no hide request is sent.
		if (activity.getWindow().getAttributes().softInputMode
				!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean renameFile(File rawFile, File newFile) {
		// 无法重命名
		boolean renamed = false;
		if (rawFile != null) {
			if ((newFile != null)) {
				if (rawFile.exists()) {
					// Paths are compared ignoring case; on a match true is returned without
					// touching the disk, so "a.txt" to "A.TXT" reports success, and an existing
					// target gives false.
					if (!rawFile.getAbsolutePath().toLowerCase().equals(newFile.getAbsolutePath().toLowerCase()))
					{
						if (!newFile.exists()) {
							renamed = rawFile.renameTo(newFile);
						}
					} else {
						renamed = true;
					}
				}
			}
		}
		return renamed;
	}

	public static String getBaseName(File file) {
		String filename;
		String baseName;
		if (file == null) {
			baseName = null;
		} else if (file.isDirectory()) {
			// Directories keep their full name, dots included; for files "report.pdf" gives
			// "report" while ".hidden" stays ".hidden".
			baseName = file.getName();
		} else {
			filename = file.getName();
			baseName = filename;
			if (filename != null) {
				int dot = filename.lastIndexOf('.');
				if ((dot > 0) && (dot < filename.length() - 1)) {
					baseName = filename.substring(0, dot);
				}
			}
		}
		return baseName;
	}

	public static void copyToClipboard(String text) {
		if ((text != null) && (text.length() > 0)) {
			ClipboardManager clipboardManager = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
		}
	}

	// Returns a file named "base[n].ext" beside the given one, with n the first free number.
	public static File makeUniqueFile(File file) {
		File result = null;
		if (file != null) {
			File dir = file.getParentFile();
			String extension = getFileExtension(file);
			String baseName = getBaseName(file);
			// The extension from getFileExtension is lower-case, so "Song.MP3" yields candidates
			// such as "Song[1].mp3".
			if (extension == null) {
				extension = "";
			}
			// Null is returned when there is no parent directory or it cannot be listed.
			if ((dir == null) || (!dir.isDirectory())) {
				return null;
			}
			String[] names = dir.list();
			if (names == null) {
				return null;
			}
			int index = 1;
			// Only names whose extension matches are compared; on a hit index grows and i = -1
			// restarts the scan, so with song.mp3, song[1].mp3 and song[2].mp3 present the result
			// is song[3].mp3, and numbering starts at 1 even if the plain name is free.
			for (int i = 0; i < names.length; i++) {
				String nameExtension = getExtension(names[i]);
				if (nameExtension == null) {
					nameExtension = "";
				}
				if (nameExtension.equals(extension)) {
					String candidate = new StringBuilder(String.valueOf(baseName)).append("[").append(index).append("]")
							.append(extension.equals("") ? "" : new StringBuilder(".").append(extension).toString()).toString();
					if (names[i].equals(candidate)) {
						index++;
						i = -1;
					}
				}
			}
			result = new File(dir, new StringBuilder(String.valueOf(baseName)).append("[").append(index).append("]")
					.append(extension.equals("") ? "" : new StringBuilder(".").append(extension).toString()).toString());
		}
		return result;
	}
}
