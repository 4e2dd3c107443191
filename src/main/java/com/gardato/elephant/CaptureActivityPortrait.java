/*
 * Scans for QR codes one preview frame at a time. onResume opens the camera, starts the preview
 * and requests a single frame. CapturePreviewCallback hands that frame to decodeFrame; a frame
 * with no code posts restart_preview to CaptureHandler, which requests the next frame, so only one
 * request is pending at a time. A decoded frame stops the preview, plays the beep if a player was
 * created and opens a result dialog whose four buttons share one listener. onPause drops pending
 * restarts and releases the camera, so camera stays null until the next onResume.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.gardato.elephant.util.CommonUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans QR codes from the camera preview, one frame at a time, and shows the decoded text in a
 * dialog.
 */
public class CaptureActivityPortrait extends Activity {

    Context context;

    LaserView laserView;
    /**
     * Created with the activity, so it is tied to the looper of the thread that builds the
     * activity; requestNextFrame runs on that thread.
     */
    Handler captureHandler = new CaptureHandler(this);

    private SurfaceView previewView;
    Camera camera;
    private Camera.PreviewCallback previewCallback = new CapturePreviewCallback(this);
    /**
     * One reader is reused for every frame, and decodeFrame resets it after each attempt.
     */
    private QRCodeReader reader = new QRCodeReader();
    MediaPlayer beepPlayer;

    private void initViews() {

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        laserView = (LaserView) findViewById(R.id.laser_view);

        findViewById(R.id.button_cancel).setOnClickListener(new CaptureCancelListener(this));
        findViewById(R.id.button_laser).setOnClickListener(new CaptureLaserListener(this));

    }

    final void copyText(String text) {
        CommonUtils.copyToClipboard(text);
    }

    /**
     * The preview is frozen while a result is shown; this starts it again.
     */
    final void restartScan() {
        if (camera != null) {
            // Restarting the preview does not request a frame by itself; requestNextFrame has to
            // do that.
            camera.startPreview();
        }
    }

    final void requestNextFrame() {
        if (camera != null) {
            // A one-shot callback fires for a single frame and is then cleared, which is why every
            // failed decode has to ask again.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Decodes an NV21 preview frame; a frame without a code asks for the next one.
     */
    final void decodeFrame(byte[] data, Camera camera) {
        // The luminance source covers the whole preview with no crop and no flip; for example, a
        // 640x480 frame gives width 640, height 480 and offsets 0,0.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            showResult(text);
        } catch (ReaderException e) {
            // The request goes through the handler rather than a direct call, so it runs after
            // this callback returns and onPause can still remove it.
            captureHandler.sendEmptyMessage(R.id.restart_preview);
        } finally {
            // reset runs on both paths so state from this frame does not carry over into the next
            // decode.
            reader.reset();
        }
    }

    private void showResult(String text) {

        camera.stopPreview();

        if (beepPlayer != null) {
            beepPlayer.start();
        }

        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.scan_result);
        dialog.setContentView(R.layout.scan_result);
        ((TextView) dialog.findViewById(R.id.textView_scan_result)).setText(text);

        // One listener object serves all four buttons and is given the dialog and the decoded
        // text.
        View.OnClickListener listener = new CaptureResultDialogListener(this, dialog, text);
        dialog.findViewById(R.id.button_download).setOnClickListener(listener);
        dialog.findViewById(R.id.button_copy).setOnClickListener(listener);
        dialog.findViewById(R.id.button_browse).setOnClickListener(listener);
        dialog.findViewById(R.id.button_cancel).setOnClickListener(listener);

        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.capture);
        initViews();

        // No player, no beep.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(new CaptureCompletionListener(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is opened on every resume and released in onPause, because only one client
        // can hold it at a time.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        requestNextFrame();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pending restart messages are dropped first, so none of them reaches a camera that has
        // been released.
        captureHandler.removeMessages(R.id.restart_preview);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Setting the field to null makes restartScan and requestNextFrame do nothing until
            // onResume opens a camera again.
            camera = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

    }

}
