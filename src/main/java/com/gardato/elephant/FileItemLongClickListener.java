package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SelectFileActivity activity;

	FileItemLongClickListener(SelectFileActivity selectfileactivity) {
		activity = selectfileactivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView fileList, View arg1,
			int position, long arg3) {
		activity.selectedPosition = position;
		return false;
	}

}
