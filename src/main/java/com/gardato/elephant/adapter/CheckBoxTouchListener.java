package com.gardato.elephant.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles a task checkbox on touch-down and records its new state in the adapter under the task
 * index.
 */
class CheckBoxTouchListener implements View.OnTouchListener {
	final TaskListAdapter adapter;
	private final int position;

	CheckBoxTouchListener(TaskListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean _b = false;
		// Action 0 is ACTION_DOWN; the event is consumed only then, and other actions are passed
		// on.
		if (event.getAction() == 0) {
			CheckBox _checkBox = (CheckBox) view;
			_checkBox.toggle();
			this.adapter.checkedStates.put(this.position, Boolean.valueOf(_checkBox.isChecked()));
			_b = true;
		}
		return _b;
	}
}
