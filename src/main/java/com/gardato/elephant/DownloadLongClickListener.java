/*
 * Shows a short label toast for the add, scan and import buttons when they are long-pressed.
 */
package com.gardato.elephant;

import android.view.View;
import android.widget.Toast;

/**
 * 下载管理界面按钮长点击事件监听器
 */
class DownloadLongClickListener implements View.OnLongClickListener {

    final DownloadActivity activity;

    DownloadLongClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.button_addtask:
                Toast.makeText(activity.context, R.string.task_add_label,
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_scan:
                Toast.makeText(activity.context, R.string.task_scan_label,
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_importtask:
                Toast.makeText(activity.context, R.string.task_import_label,
                        Toast.LENGTH_SHORT).show();
            // With no break the import case falls into the empty default, which does nothing.
            default:
        }
        // Returning false does not consume the long press, so the view may still handle it after
        // the toast.
        return false;
    }

}
