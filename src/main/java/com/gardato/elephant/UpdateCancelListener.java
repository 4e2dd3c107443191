package com.gardato.elephant;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateCancelListener(MainActivity main) {
        activity = main;
    }

    /**
     * Empty handler; nothing happens beyond what the dialog does on its own.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
