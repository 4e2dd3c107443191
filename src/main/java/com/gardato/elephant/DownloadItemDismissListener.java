package com.gardato.elephant;

import android.content.DialogInterface;

class DownloadItemDismissListener implements android.content.DialogInterface.OnClickListener {
    final DownloadItemMenuListener owner;

    DownloadItemDismissListener(DownloadItemMenuListener download) {
        owner = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
