/*
 * Passes each change of a settings checkbox to setMonitorEnabled on the settings activity: true
 * when ticked, false when cleared.
 */
package com.gardato.elephant;

import android.widget.CompoundButton;

/**
 * 配置面板选择框状态变化监听器
 */
class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The activity decides what the monitor checkbox enables.
        activity.setMonitorEnabled(isChecked);
    }

}
