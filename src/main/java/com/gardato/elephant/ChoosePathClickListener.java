/*
 * Opens SelectFileActivity from the settings screen so the user can pick a download folder,
 * passing the chosen title and type 1.
 */
package com.gardato.elephant;

import android.content.Intent;
import android.view.View;

/**
 * 选择下载路径按钮HandlerListener
 */
class ChoosePathClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ChoosePathClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // open files
            case R.id.button_choosePath:
                Intent intent = new Intent(activity.context, SelectFileActivity.class);
                String title = activity.getString(R.string.choose_dir_title);
                intent.putExtra("title", title);
                // type : folder
                intent.putExtra("type", 1);
                // The same request code 100 and type 1 as the add-task screen's folder picker, so
                // the settings activity gets the pick back under code 100.
                activity.startActivityForResult(intent, 100);
                break;
            default:
        }
    }

}
