/*
 * Handles the add-task screen's buttons. Confirm checks the URL analysis result, the free space
 * and the typed fields before it hands the task to the activity. Cancel closes the activity, and
 * choose-path opens a folder picker. Every branch reads and writes the activity's fields directly,
 * so confirm does nothing until the URL focus listener has stored an analyzer.
 */
package com.gardato.elephant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 添加任务管理器按钮事件监听器
 */
class AddTaskClickListener implements View.OnClickListener {

    /**
     * The activity whose views, analyzer and task fields every branch reads and writes.
     */
    final AddTaskActivity parent;

    AddTaskClickListener(AddTaskActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_confirm:
                // With no analyzer the URL has not been analysed yet, so confirm is ignored
                // without any message.
                if (parent.analyzer == null) {
                    break;
                }
                // The test is <=, so a file exactly as large as the free space is refused too; for
                // example, 500 bytes free and a 500-byte file gives the toast.
                if (parent.availableSpace <= parent.analyzer.getSize()) {
                    Toast.makeText(parent.context, R.string.task_disk_available_space_not_enough,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                String urlStr = parent.urlText.getText().toString();
                // The file name is stored on the activity before it is checked, so a rejected name
                // still stays in parent.fileName.
                parent.fileName = parent.fileNameText.getText().toString();
                String saveDirPath = parent.saveDirText.getText().toString();

                // The checks run in this order and stop at the first failure, with one toast each:
                // URL, file name, save folder, then a slash in the name.
                if (TextUtils.isEmpty(urlStr)) {
                    Toast.makeText(parent.context, R.string.task_input_url,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(parent.fileName)) {
                    Toast.makeText(parent.context, R.string.task_input_file_name,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // check path
                if (TextUtils.isEmpty(saveDirPath)) {
                    Toast.makeText(parent.context, R.string.task_input_save_dir,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // Check if the filename have the illegal character '/'
                if (parent.fileName.contains("/")) {
                    Toast.makeText(parent.context, R.string.task_file_name_invalid,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                // The same default as the URL field's focus listener.
                if (!urlStr.toUpperCase().startsWith("HTTP://") &&
                        !urlStr.toUpperCase().startsWith("HTTPS://")) {
                    urlStr = "http://" + urlStr;
                }

                // If the URL cannot be parsed, the stack trace is printed and the analyzer is
                // kept, so the user can edit the URL and press confirm again.
                try {
                    parent.url = new URL(urlStr);
                    if (!TextUtils.isEmpty(saveDirPath)) {
                        parent.saveDir = new File(saveDirPath);
                    }
                    // submitTask runs after url, fileName and saveDir have been set above.
                    parent.submitTask();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    break;
                }

                // Clearing the analyzer makes a repeated confirm do nothing until a new analysis
                // starts.
                parent.analyzer = null;
                break;
            case R.id.button_cancel:
                parent.finish();
                break;
            // open files
            case R.id.button_choosePath:
                Intent intent = new Intent(parent.context, SelectFileActivity.class);
                String title = parent.getString(R.string.choose_dir_title);
                intent.putExtra("title", title);
                // type : folder
                intent.putExtra("type", 1);
                // Request code 100 is what the activity gets back with the picker's result.
                parent.startActivityForResult(intent, 100);
                break;
            default:
        }

    }
}
