/*
 * Drives the QR scanner end to end under Robolectric. A test opens the scanner from the Task tab
 * and builds the capture activity from the recorded intent. It then feeds the activity synthetic
 * camera frames and checks the result dialog and each of its buttons. frame() draws a code into a
 * blank preview buffer, and push() hands it to the camera callback and runs the main looper.
 * openScanner() keeps the start request in a field, so the scanner's result can later go back to
 * the Task tab.
 */
package com.gardato.elephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

public class ScanTest extends AppTestCase {

    static final String LINK = "http://127.0.0.1/files/setup.exe";

    /**
     * Set by openScanner(). It keeps the scanner's start intent and request code, so a test can
     * return the scanner's result to the Task tab.
     */
    ShadowActivity.IntentForResult request;

    /** An NV21 preview frame of 640x480, showing the text as a QR code (or nothing). */
    static byte[] frame(String text) throws Exception {
        // NV21 size: a 640x480 luma plane of 307200 bytes, then interleaved chroma at half that
        // size, 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Chroma 128 carries no colour, so the frame is greyscale.
        Arrays.fill(frame, (byte) 128);
        // Luma 255 makes the whole picture white before any module is drawn.
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // Dark modules become black luma pixels. The offsets centre the 300x300
                        // code: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
                        frame[(y + 90) * 640 + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** The camera hands one frame to the callback set; a one-shot callback is then used up. */
    static void push(CaptureActivityPortrait capture, byte[] frame) {
        shadowOf(capture.camera).invokePreviewCallback(frame);
        // Clearing it means a later push reaches the activity only if it has set a callback again;
        // the no-code test depends on that.
        capture.camera.setOneShotPreviewCallback(null);
        // Runs the main-thread work that decoding posted, such as showing the result dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started by the scan button, or by the Task tab itself two seconds after it opens. */
    CaptureActivityPortrait openScanner(boolean button) throws Exception {
        // Registers the beep resource with the media player shadow (200 ms long, no preparation
        // delay), so the capture activity's beep can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gardato.elephant/"
                + R.raw.beep), new ShadowMediaPlayer.MediaInfo(200, 0));
        launch();
        if (button) {
            taskTab().findViewById(R.id.button_scan).performClick();
        } else {
            // The Task tab starts the scanner by itself two seconds after opening, so the clock is
            // advanced that far instead of clicking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Robolectric only records the start, so the capture activity is built from the recorded
        // intent by hand.
        return Robolectric.buildActivity(CaptureActivityPortrait.class, request.intent).setup().get();
    }

    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard into the text "null", so a missing copy fails
        // the comparison rather than throwing.
        return String.valueOf(clipboard.getText());
    }

    @Test
    public void scannedLinkOpensTheAddFormFilledIn() throws Exception {
        CaptureActivityPortrait capture = openScanner(true);
        push(capture, frame(LINK));
        assertTrue(capture.beepPlayer.isPlaying());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(LINK, ((TextView) result.findViewById(R.id.textView_scan_result)).getText().toString());

        result.findViewById(R.id.button_download).performClick();
        assertEquals(LINK, clipboard());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The result reaches the Task tab with no data intent. The add form it then opens must
        // still carry the scanned link.
        shadowOf(taskTab()).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddTaskActivity form = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        assertEquals(LINK, form.urlText.getText().toString());
    }

    @Test
    public void resultDialogCopiesBrowsesAndCancelsBackToScanning() throws Exception {
        CaptureActivityPortrait capture = openScanner(true);
        push(capture, frame(LINK));
        Dialog result = ShadowDialog.getLatestDialog();
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setText("http://127.0.0.1/older.zip");
        result.findViewById(R.id.button_browse).performClick();
        Intent browse = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(LINK, browse.getDataString());
        result.findViewById(R.id.button_copy).performClick();
        assertEquals(LINK, clipboard());
        assertEquals(app().getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());

        capture = openScanner(true);
        push(capture, frame(LINK));
        result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isShowing());
        // Cancel returns to scanning: the preview keeps running and the next frame becomes a new
        // dialog.
        assertTrue(shadowOf(capture.camera).isPreviewing());
        push(capture, frame("http://127.0.0.1/second.zip"));
        assertEquals("http://127.0.0.1/second.zip", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.textView_scan_result)).getText().toString());
    }

    @Test
    public void frameWithoutACodeKeepsScanningAndTheButtonsWork() throws Exception {
        CaptureActivityPortrait capture = openScanner(false);
        push(capture, frame(null));
        // A blank frame decodes to nothing, so no dialog appears; the next push proves frames are
        // still accepted.
        assertNull(ShadowDialog.getLatestDialog());
        push(capture, frame(LINK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        boolean laser = capture.laserView.laserOn;
        capture.findViewById(R.id.button_laser).performClick();
        assertEquals(!laser, capture.laserView.laserOn);
        // This is the capture screen's own cancel button, not the dialog's, and it ends the
        // scanner with RESULT_CANCELED.
        capture.findViewById(R.id.button_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertTrue(capture.isFinishing());
    }
}
