package com.gardato.elephant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.elephant.service.DownloadTask;

/**
 * Shows one download task's fields, each with its own copy button.
 */
public class TaskDetailsActivity extends Activity {
	private Context context;

	private TextView urlText;
	private TextView refererText;
	private TextView fileNameText;
	private TextView saveDirText;
	private TextView fileSizeText;

	private Button copyUrlButton;
	private Button copyRefererButton;
	private Button copyFileNameButton;
	private Button copySaveDirButton;

	private LinearLayout backLayout;

	DownloadTask task;

	private View.OnClickListener copyListener = new TaskDetailsCopyListener(this);

	private void initViews() {
		urlText = (TextView) findViewById(R.id.textView_url);
		refererText = (TextView) findViewById(R.id.textView_referer_url);
		fileNameText = (TextView) findViewById(R.id.textView_file_name);
		saveDirText = (TextView) findViewById(R.id.textView_save_dir);
		fileSizeText = (TextView) findViewById(R.id.textView_file_size);

		copyUrlButton = (Button) findViewById(R.id.button_copy_url);
		copyRefererButton = (Button) findViewById(R.id.button_copy_referer_url);
		copyFileNameButton = (Button) findViewById(R.id.button_copy_file_name);
		copySaveDirButton = (Button) findViewById(R.id.button_copy_save_dir);

		// Requires a "task" extra; without it task is null and the lines below throw.
		task = (DownloadTask) getIntent().getSerializableExtra("task");

		urlText.setText(task.url.toString());
		refererText.setText(task.referer);
		fileNameText.setText(task.getFileName());

		// saveDir may be null, in which case an empty path is shown.
		String dirPath = task.saveDir != null ? task.saveDir.getAbsolutePath()
				: "";
		saveDirText.setText(dirPath);
		fileSizeText.setText(task.sizeText);

		backLayout = (LinearLayout) findViewById(R.id.button_back);
		backLayout.setOnClickListener(new TaskDetailsCloseListener(this));

		// One listener serves all four copy buttons.
		copyUrlButton.setOnClickListener(copyListener);
		copyRefererButton.setOnClickListener(copyListener);
		copyFileNameButton.setOnClickListener(copyListener);
		copySaveDirButton.setOnClickListener(copyListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.task_details);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
