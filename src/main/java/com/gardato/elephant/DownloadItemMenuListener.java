/*
 * Carries out the long-press menu choice for one task index: stop, restart, details or delete.
 * Restart asks for confirmation first when the task's file already exists with data, and otherwise
 * restarts at once. Details sends the task to TaskDetailsActivity. Delete shows a dialog with a
 * checkbox for deleting the file, and that checkbox is handed to the confirm listener.
 */
package com.gardato.elephant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.gardato.elephant.service.DownloadTask;

import java.io.File;

class DownloadItemMenuListener implements DialogInterface.OnClickListener {

    final DownloadItemLongClickListener parent;
    /**
     * Index into activity.tasks, already converted from the row position by the long-click
     * listener.
     */
    private final int position;

    DownloadItemMenuListener(DownloadItemLongClickListener parent, int position){
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item order follows task_item_menu: stop, restart, details, delete.
        switch (which) {
            case 0:
                // Stop runs without a prompt or a state check.
                parent.activity.stopTask(position);
                break;
            case 1:
                DownloadTask task = (DownloadTask) parent.activity.tasks.get(position);
                if (task != null) {
                    File saveDir = task.getSaveDir();
                    String fileName = task.getFileName();
                    if (saveDir != null && fileName != null) {
                        File file = new File(saveDir, fileName);
                        // Only an existing, non-empty file brings up the warning; an empty file
                        // counts as no data.
                        if (file.exists() && file.length() > 0) {
                            AlertDialog.Builder alertBuilder =
                                new AlertDialog.Builder(parent.activity.context);
                            alertBuilder.setTitle(R.string.task_restart_dialog_tile);
                            alertBuilder.setIcon(R.drawable.dialog_icon_warning);
                            alertBuilder.setMessage(R.string.task_restart_dialog_message);
                            // In this branch nothing is restarted here; the positive button hands
                            // this listener and the index to TaskRestartListener.
                            alertBuilder.setPositiveButton(R.string.confirm, new TaskRestartListener(this, position));
                            alertBuilder.setNegativeButton(R.string.cancel, new DismissListener(this));
                            alertBuilder.show();
                        } else {
                            // 任务未下载数据，重新下载
                            parent.activity.restartTask(position);
                        }
                    } else {
                        // 任务未下载数据，重新下载
                        parent.activity.restartTask(position);
                    }
                }
                break;
            case 2:
                try {
                    DownloadTask detailsTask = (DownloadTask) parent.activity.tasks.get(position);
                    Intent intent = new Intent(parent.activity.context, TaskDetailsActivity.class);
                    // putExtra needs the task to be Serializable or Parcelable, and the catch logs
                    // any failure from this or from starting the activity.
                    intent.putExtra("task", detailsTask);
                    parent.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;
            case 3:
                LayoutInflater inflater = LayoutInflater.from(parent.activity.context);
                // Inflated with a null parent because the view becomes the dialog's content.
                View view = inflater.inflate(R.layout.task_delete, null);
                // The checkbox goes to TaskDeleteConfirmListener so its state is at hand when
                // confirm is pressed.
                final CheckBox deleteTaskFileCheckBox = (CheckBox) view.findViewById(R.id.checkBox_task_delete_file);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(parent.activity.context);
                alertBuilder.setTitle(R.string.task_item_menu_delete_title);
                alertBuilder.setIcon(R.drawable.dialog_icon_warning);
                alertBuilder.setView(view);
                alertBuilder.setPositiveButton(R.string.confirm, new TaskDeleteConfirmListener(this,
                        position, deleteTaskFileCheckBox));
                alertBuilder.setNegativeButton(R.string.cancel, new DownloadItemDismissListener(this));
                alertBuilder.show();

                break;
            default:
        }
    }

}
