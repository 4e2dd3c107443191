/*
 * Hides the keyboard when a touch starts on any view other than the three text fields of the
 * add-task screen.
 */
package com.gardato.elephant;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.elephant.util.CommonUtils;

/**
 * 添加任务界面屏幕触摸事件监听器
 */
class AddTaskTouchListener implements View.OnTouchListener {

    final AddTaskActivity activity;

    AddTaskTouchListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view != activity.urlText &&
                    view != activity.fileNameText &&
                    view != activity.saveDirText) {
                CommonUtils.hideKeyboard(activity, activity.fileNameText);
            }
            // Every ACTION_DOWN returns true, on the text fields too, so the view's own touch
            // handling does not get it; all other actions return false.
            return true;
        }
        return false;
    }

}
