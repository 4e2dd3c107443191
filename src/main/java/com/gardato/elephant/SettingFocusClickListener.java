/*
 * Hides the save folder field's keyboard when any other view this listener is set on is clicked; a
 * click on that field itself does nothing.
 */
package com.gardato.elephant;

import android.view.View;

import com.gardato.elephant.util.CommonUtils;

/**
 * 配置面板点击事件监听器
 */
class SettingFocusClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFocusClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view != activity.saveDirEdit) {
            CommonUtils.hideKeyboard(activity, activity.saveDirEdit);
        }
    }
}
