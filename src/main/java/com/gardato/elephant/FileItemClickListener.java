package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final SelectFileActivity activity;

	FileItemClickListener(SelectFileActivity selectFile) {
		activity = selectFile;
	}

	@Override
	public void onItemClick(AdapterView fileList, View view, int position,
			long id) {
		// Forwards the tapped list position to the activity's navigateAt.
		activity.navigateAt(position);
	}
}
