/*
 * Passes each click on its button to changeLaser of the scan activity's laser view.
 */
package com.gardato.elephant;

import android.view.View;

/**
 * 二维码扫描激光线按钮点击事件监听器
 */
class CaptureLaserListener implements View.OnClickListener {

    final CaptureActivityPortrait activity;

    CaptureLaserListener(CaptureActivityPortrait activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.laserView.changeLaser();
    }

}
