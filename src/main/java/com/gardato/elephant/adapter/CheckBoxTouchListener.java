/*
 * Touch handler for a task row's checkbox: it toggles the box on touch-down and records the new
 * checked state in the adapter's checkedStates map.
 */
package com.gardato.elephant.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxTouchListener implements View.OnTouchListener {
	final TaskListAdapter adapter;
	private final int position;

	CheckBoxTouchListener(TaskListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		// The event is consumed only on ACTION_DOWN, and other actions are passed on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			CheckBox checkBox = (CheckBox) view;
			checkBox.toggle();
			// The key is the index passed in by TaskListAdapter, which is the underlying list
			// index rather than the shown row, so getView can restore the state when a recycled
			// row is bound.
			this.adapter.checkedStates.put(this.position, Boolean.valueOf(checkBox.isChecked()));
			consumed = true;
		}
		return consumed;
	}
}
