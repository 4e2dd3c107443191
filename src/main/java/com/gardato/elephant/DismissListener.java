/*
 * Dialog button handler whose click only dismisses the dialog; it keeps a reference to the menu
 * listener that created it.
 */
package com.gardato.elephant;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final DownloadItemMenuListener parent;

	DismissListener(DownloadItemMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
