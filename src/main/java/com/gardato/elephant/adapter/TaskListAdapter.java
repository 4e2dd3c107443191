/*
 * List adapter for download tasks that shows the task list in reverse order, so the last task in
 * the list is the first row. Each row shows name, size, downloaded amount, status, remaining time
 * and progress, with view lookups cached in a TaskViewHolder. Checkbox states are stored in
 * checkedStates by underlying list index and written by a CheckBoxTouchListener attached on each
 * bind.
 */
package com.gardato.elephant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardato.elephant.R;
import com.gardato.elephant.service.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Maps a task's index in the tasks list to a Boolean checked state; a missing key means
	 * unchecked.
	 */
	public Map checkedStates = new HashMap();
	private List tasks = new ArrayList();

	public TaskListAdapter(Context context, List tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	// The list is shown newest first, so positions are counted from the end.
	public DownloadTask getTask(int position) {
		position = this.tasks.size() - position - 1;
		return (DownloadTask) this.tasks.get(position);
	}

	@Override
	public int getCount() {
		return this.tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the underlying list index, matching getTask; with 5 tasks, row 0 has id 4 and
		// row 4 has id 0.
		return this.tasks.size() - position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		if (convertView == null) {
			holder = new TaskViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.task_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.textView_name);
			holder.size = (TextView) convertView.findViewById(R.id.textView_size);
			holder.downloadAmount = (TextView) convertView.findViewById(R.id.textView_download_amount);
			holder.speed = (TextView) convertView.findViewById(R.id.textView_download_speed);
			holder.leftTime = (TextView) convertView.findViewById(R.id.textView_left_time);
			holder.progress = (TextView) convertView.findViewById(R.id.textView_progress);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_choose);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		// Same reversal as getTask: with 3 tasks, row 0 binds tasks.get(2).
		int index = this.tasks.size() - position - 1;
		DownloadTask task = (DownloadTask) this.tasks.get(index);
		int progress = task.getProgress();
		holder.name.setText(task.getFileName());
		holder.size.setText(task.sizeText);
		holder.downloadAmount.setText(task.getDownloadedText());
		// Cleared on each bind so a recycled row does not keep an earlier task's status; a failed
		// task shows the error text even if it is also cancelled.
		holder.speed.setText("");
		// At 100 the completed label replaces the percentage, so a finished task never shows
		// "100%".
		if (progress == 100) {
			holder.progress.setText(this.context.getResources().getString(R.string.download_completed));
		} else {
			StringBuilder builder = new StringBuilder(String.valueOf(progress));
			builder.append("%");
			holder.progress.setText(builder.toString());
		}
		if (task.failed) {
			holder.speed.setTextColor(Color.RED);
			holder.speed.setText(R.string.task_status_error);
		} else if (task.cancelled) {
			holder.speed.setTextColor(Color.RED);
			holder.speed.setText(R.string.task_status_stop);
		}
		holder.leftTime.setText(task.getRemainingTime());
		holder.progressBar.setProgress(task.getProgress());
		if (this.checkedStates.get(index) != null) {
			holder.checkBox.setChecked(((Boolean) this.checkedStates.get(index)).booleanValue());
		} else {
			holder.checkBox.setChecked(false);
		}
		// A new listener is attached on each bind because a recycled checkbox would otherwise
		// still write to the index of the task it showed before.
		holder.checkBox.setOnTouchListener(new CheckBoxTouchListener(this, index));
		return convertView;
	}
}
