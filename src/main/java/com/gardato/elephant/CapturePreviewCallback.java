/*
 * Passes each preview frame, together with its camera, to the scanning activity's decodeFrame,
 * which decides whether to request another frame.
 */
package com.gardato.elephant;

import android.hardware.Camera;

/**
 * 二维码扫描预览帧回调
 */
class CapturePreviewCallback implements Camera.PreviewCallback {

    final CaptureActivityPortrait activity;

    CapturePreviewCallback(CaptureActivityPortrait activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        activity.decodeFrame(data, camera);
    }

}
