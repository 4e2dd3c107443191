package com.gardato.elephant;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.elephant.http.AppPrefs;

/**
 * 配置面板每次保存时间Option点击事件监听器
 */
class ThreadCacheSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Needed to map a spinner position to a stored value.
     */
    final SettingActivity activity;

    ThreadCacheSpinnerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The activity translates the position into a cache size before it is saved.
        AppPrefs.saveTaskThreadCache(activity.cacheSizeForIndex(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
