package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final SelectFileActivity activity;

	FileItemClickListener(SelectFileActivity selectfileactivity) {
		activity = selectfileactivity;
	}

	@Override
	public void onItemClick(AdapterView fileList, View arg1, int position,
			long arg3) {
		activity.navigateAt(position);
	}
}
