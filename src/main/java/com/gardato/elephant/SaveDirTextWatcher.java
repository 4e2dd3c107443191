package com.gardato.elephant;

import android.text.Editable;
import android.text.TextWatcher;

import com.gardato.elephant.http.AppPrefs;

/**
 * 配置面板保存目录输入框监听器
 */
class SaveDirTextWatcher implements TextWatcher {

    final SettingActivity activity;

    SaveDirTextWatcher(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text set while the screen fills its fields is the stored value itself.
        if (!activity.initializing) {
            // Saves on every change, so partial paths typed along the way are stored too.
            AppPrefs.saveDefaultSaveDir(s.toString());
        }
    }

}
