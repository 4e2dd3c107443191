package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SelectFileActivity activity;

	FileItemLongClickListener(SelectFileActivity selectFile) {
		activity = selectFile;
	}

	@Override
	public boolean onItemLongClick(AdapterView fileList, View view,
			int position, long id) {
		// Records the position for later use. Returning false leaves the long click unconsumed, so
		// other handlers can still run.
		activity.selectedPosition = position;
		return false;
	}

}
