package com.gardato.elephant.util;

import android.app.Activity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardato.elephant.App;

import java.io.File;

public class CommonUtils {
	public static String formatDuration(long millis) {
		StringBuilder _b = new StringBuilder();
		// 3725000 ms gives 1 h, 2 min, 5 s, formatted as "01:02:05". Hours are not capped at 24.
		long _hour = millis / 3600000L;
		long _minute = millis % 3600000L / 60000L;
		long _second = millis % 3600000L % 60000L / 1000L;
		_b.append(_hour < 10L ? "0" + _hour : Long.valueOf(_hour)).append(':').append(_minute < 10L ? "0" + _minute : Long.valueOf(_minute)).append(':')
				.append(_second < 10L ? "0" + _second : Long.valueOf(_second));
		return _b.toString();
	}

	public static String getFileExtension(File file) {
		String _filename;
		String _s = null;
		if ((file != null) && (!file.isDirectory())) {
			_filename = file.getName();
			if (_filename != null) {
				int _dot = _filename.lastIndexOf('.');
				// A leading dot or a trailing dot yields null, so ".bashrc" and "a." have no
				// extension.
				if ((_dot > 0) && (_dot < _filename.length() - 1)) {
					_s = _filename.substring(_dot + 1).toLowerCase();
				}
			}
		}
		return _s;
	}

	public static String getExtension(String name) {
		String _filename;
		String _s = null;
		if (name != null) {
			_filename = name;
			int _dot = _filename.lastIndexOf('.');
			if ((_dot > 0) && (_dot < _filename.length() - 1)) {
				_s = _filename.substring(_dot + 1).toLowerCase();
			}
		}
		return _s;
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager _i = (InputMethodManager) activity.getSystemService("input_method");
		// Mode 2 is SOFT_INPUT_STATE_HIDDEN, in which case no hide request is sent.
		if (activity.getWindow().getAttributes().softInputMode != 2) {
			_i.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean renameFile(File rawFile, File newFile) {
		// 无法重命名
		boolean _b = false;
		if (rawFile != null) {
			if ((newFile != null)) {
				if (rawFile.exists()) {
					// Paths that differ only in case count as the same file and succeed without a
					// rename.
					if (!rawFile.getAbsolutePath().toLowerCase().equals(newFile.getAbsolutePath().toLowerCase()))
					{
						// An existing target is never overwritten; the method returns false
						// instead.
						if (!newFile.exists()) {
							_b = rawFile.renameTo(newFile);
						}
					} else {
						_b = true;
					}
				}
			}
		}
		return _b;
	}

	/**
	 * Directories keep their full name; for files, only a dot that is neither first nor last
	 * splits off the extension.
	 */
	public static String getBaseName(File file) {
		String filename;
		String _filename;
		if (file == null) {
			_filename = null;
		} else if (file.isDirectory()) {
			_filename = file.getName();
		} else {
			filename = file.getName();
			_filename = filename;
			if (filename != null) {
				int _dot = filename.lastIndexOf('.');
				if ((_dot > 0) && (_dot < filename.length() - 1)) {
					_filename = filename.substring(0, _dot);
				}
			}
		}
		return _filename;
	}

	public static void copyToClipboard(String text) {
		if ((text != null) && (text.length() > 0)) {
			// App.instance must be set before this is called.
			ClipboardManager _clipboardbManager = (ClipboardManager) App.instance.getSystemService("clipboard");
			_clipboardbManager.setText(text);
		}
	}

	// Returns a file named "base[n].ext" beside the given one, with n the first free number.
	public static File makeUniqueFile(File file) {
		File result = null;
		if (file != null) {
			File dir = file.getParentFile();
			String extension = getFileExtension(file);
			String baseName = getBaseName(file);
			if (extension == null) {
				extension = "";
			}
			if ((dir == null) || (!dir.isDirectory())) {
				return null;
			}
			String[] _names = dir.list();
			if (_names == null) {
				return null;
			}
			int _index = 1;
			// On each match the number goes up and the scan restarts from the start, so the cost
			// grows with names times number. Example: with "a[1].txt" and "a[2].txt" present, the
			// result is "a[3].txt".
			for (int i = 0; i < _names.length; i++) {
				String _extension = getExtension(_names[i]);
				if (_extension == null) {
					_extension = "";
				}
				// Only names with the same extension, compared in lower case, are checked against
				// the candidate.
				if (_extension.equals(extension)) {
					String _name = new StringBuilder(String.valueOf(baseName)).append("[").append(_index).append("]")
							.append(extension.equals("") ? "" : new StringBuilder(".").append(extension).toString()).toString();
					if (_names[i].equals(_name)) {
						_index++;
						i = -1;
					}
				}
			}
			result = new File(dir, new StringBuilder(String.valueOf(baseName)).append("[").append(_index).append("]")
					.append(extension.equals("") ? "" : new StringBuilder(".").append(extension).toString()).toString());
		}
		return result;
	}
}
