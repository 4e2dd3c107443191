/*
 * Saves the thread count picked in a settings spinner through AppPrefs each time an item is
 * selected.
 */
package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.elephant.http.AppPrefs;

/**
 * 配置面板重试次数Option点击事件监听器
 */
class ThreadNumSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SettingActivity activity;

    ThreadNumSpinnerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions start at 0, so position 0 stores a thread count of 1.
        AppPrefs.saveTaskThread( position + 1);
    }

    /**
     * Losing the selection saves nothing, so the last saved count stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
