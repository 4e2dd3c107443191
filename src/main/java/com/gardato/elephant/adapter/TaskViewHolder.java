/*
 * Per-row cache of the views a task row shows, filled once when TaskListAdapter inflates the row
 * and read back from the row's tag.
 */
package com.gardato.elephant.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

class TaskViewHolder {
	final TaskListAdapter adapter;
	TextView name;
	TextView size;
	TextView downloadAmount;
	TextView speed;
	TextView leftTime;
	TextView progress;
	ProgressBar progressBar;
	CheckBox checkBox;

	TaskViewHolder(TaskListAdapter adapter) {
		this.adapter = adapter;
	}
}
