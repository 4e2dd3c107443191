package com.gardato.elephant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gardato.elephant.http.AppPrefs;

/**
 * Loads stored download settings into the controls and attaches a listener to each.
 */
public class SettingActivity extends Activity {
	Context context;

	private Spinner threadNumSpinner;
	private Spinner threadCacheSpinner;
	private CheckBox monitorCheckBox;
	EditText saveDirEdit;
	private Button chooseDirButton;
	private LinearLayout settingLayout;

	/**
	 * True only while initViews writes stored values into the controls. Listeners can read it
	 * through the activity reference.
	 */
	boolean initializing = false;

	private View.OnClickListener clickListener = new ChoosePathClickListener(this);

	/**
	 * Maps the spinner index to a cache size: 0→32, 1→64, 2→128, 3→256. Any other index gives 32.
	 */
	int cacheSizeForIndex(int index) {
		int cacheSize = 32;
		switch (index) {
		case 1:
			cacheSize = 64;
			break;
		case 2:
			cacheSize = 128;
			break;
		case 3:
			cacheSize = 256;
			break;
		default:
			break;
		}
		return cacheSize;
	}

	private void initViews() {
		initializing = true;

		threadNumSpinner = (Spinner) findViewById(R.id.spinner_thread_num);
		threadCacheSpinner = (Spinner) findViewById(R.id.spinner_thread_cache);
		monitorCheckBox = (CheckBox) findViewById(R.id.checkBox_monitor_url);
		saveDirEdit = (EditText) findViewById(R.id.editText_saveDir);

		chooseDirButton = (Button) findViewById(R.id.button_choosePath);
		settingLayout = (LinearLayout) findViewById(R.id.linearLayout_setting);

		int threadNum = AppPrefs.getTaskThread();
		// The spinner is zero-based while thread counts start at 1. For example, 3 threads selects
		// index 2.
		threadNumSpinner.setSelection(threadNum - 1);

		int threadCache = indexForCacheSize(AppPrefs.getTaskThreadCache());
		threadCacheSpinner.setSelection(threadCache);

		boolean monitor = isMonitorEnabled();
		monitorCheckBox.setChecked(monitor);

		String saveDir = AppPrefs.getDefaultSaveDir();
		saveDirEdit.setText(saveDir);

		// Listeners are attached only after the stored values have been set.
		threadNumSpinner.setOnItemSelectedListener(new ThreadNumSpinnerListener(
				this));
		threadCacheSpinner.setOnItemSelectedListener(new ThreadCacheSpinnerListener(
				this));
		monitorCheckBox.setOnCheckedChangeListener(new SettingCheckListener(
				this));

		saveDirEdit.addTextChangedListener(new SaveDirTextWatcher(this));
		chooseDirButton.setOnClickListener(clickListener);

		settingLayout.setOnClickListener(new SettingFocusClickListener(this));

		initializing = false;
	}

	/**
	 * Turns the MonitorActicity component on or off. DONT_KILL_APP keeps the running process
	 * alive.
	 */
	void setMonitorEnabled(boolean enabled) {
		ComponentName c = new ComponentName(context, MonitorActicity.class);
		context.getPackageManager().setComponentEnabledSetting(
				c,
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Inverse of cacheSizeForIndex; an unrecognised size maps to index 0, which is 32.
	 */
	private int indexForCacheSize(int cacheSize) {
		int index = 0;
		switch (cacheSize) {
		case 64:
			index = 1;
			break;
		case 128:
			index = 2;
			break;
		case 256:
			index = 3;
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * A component in its default state counts as enabled; only an explicit disable returns false.
	 */
	private boolean isMonitorEnabled() {
		ComponentName c = new ComponentName(context, MonitorActicity.class);
		int status = context.getPackageManager().getComponentEnabledSetting(c);
		return status != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 100 with RESULT_OK are used, and the path is read from the
		// "directory" extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("directory");
			saveDirEdit.setText(path);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before initViews, which reads it in isMonitorEnabled.
		context = this;

		setContentView(R.layout.setting);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down returns false without calling super.onKeyDown. Other keys get the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
