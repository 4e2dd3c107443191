package com.gardato.elephant.adapter;

import android.content.Context;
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

/**
 * Adapter over download tasks, shown newest first, so list position p maps to index size - p - 1.
 */
public class TaskListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Keyed by task index, not list position, so a ticked box stays with its task when new tasks
	 * shift the positions.
	 */
	public Map checkedStates = new HashMap();
	private List tasks = new ArrayList();

	public TaskListAdapter(Context context, List tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	// The list is shown newest first, so positions are counted from the end.
	public DownloadTask getTask(int position) {
		// With 5 tasks, position 0 maps to index 4, the newest task.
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
		// The id is the backing index, so ids stay tied to tasks and not to screen rows.
		return this.tasks.size() - position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder _holder;
		if (convertView == null) {
			_holder = new TaskViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.task_item, null);
			_holder.name = (TextView) convertView.findViewById(R.id.textView_name);
			_holder.size = (TextView) convertView.findViewById(R.id.textView_size);
			_holder.downloadAmount = (TextView) convertView.findViewById(R.id.textView_download_amount);
			_holder.speed = (TextView) convertView.findViewById(R.id.textView_download_speed);
			_holder.leftTime = (TextView) convertView.findViewById(R.id.textView_left_time);
			_holder.progress = (TextView) convertView.findViewById(R.id.textView_progress);
			_holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			_holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_choose);
			convertView.setTag(_holder);
		} else {
			_holder = (TaskViewHolder) convertView.getTag();
		}
		int _index = this.tasks.size() - position - 1;
		DownloadTask _task = (DownloadTask) this.tasks.get(_index);
		int _progress = _task.getProgress();
		_holder.name.setText(_task.getFileName());
		_holder.size.setText(_task.sizeText);
		_holder.downloadAmount.setText(_task.getDownloadedText());
		// The speed text is cleared first so a reused row does not keep the status of another
		// task.
		_holder.speed.setText("");
		// At 100 the completed string is shown instead of a percentage.
		if (_progress == 100) {
			_holder.progress.setText(this.context.getResources().getString(R.string.download_completed));
		} else {
			StringBuilder _sb = new StringBuilder(String.valueOf(_progress));
			_sb.append("%");
			_holder.progress.setText(_sb.toString());
		}
		if (_task.failed) {
			// -65536 is 0xFFFF0000, opaque red.
			_holder.speed.setTextColor(-65536);
			_holder.speed.setText(R.string.task_status_error);
		} else if (_task.cancelled) {
			_holder.speed.setTextColor(-65536);
			_holder.speed.setText(R.string.task_status_stop);
		}
		_holder.leftTime.setText(_task.getRemainingTime());
		_holder.progressBar.setProgress(_task.getProgress());
		// The checkbox is always set from checkedStates or cleared, because the row may be reused
		// from another task.
		if (this.checkedStates.get(_index) != null) {
			_holder.checkBox.setChecked(((Boolean) this.checkedStates.get(_index)).booleanValue());
		} else {
			_holder.checkBox.setChecked(false);
		}
		// A new listener is set on each bind so the touch updates the state of the task now shown
		// in the row.
		_holder.checkBox.setOnTouchListener(new CheckBoxTouchListener(this, _index));
		return convertView;
	}
}
