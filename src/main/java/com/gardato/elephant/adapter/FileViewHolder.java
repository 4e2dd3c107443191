/*
 * Per-row cache of the icon and name views that FileListAdapter stores in each row's tag.
 */
package com.gardato.elephant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	final FileListAdapter adapter;
	ImageView icon;
	TextView name;

	FileViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
	}
}
