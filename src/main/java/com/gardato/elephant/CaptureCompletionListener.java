/*
 * Rewinds the scan sound to its start each time it finishes, so the same MediaPlayer can play it
 * again.
 */
package com.gardato.elephant;

import android.media.MediaPlayer;

/**
 * 二维码扫描界面音频播放完成事件监听器
 */
class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivityPortrait activity;

    CaptureCompletionListener(CaptureActivityPortrait activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }

}
