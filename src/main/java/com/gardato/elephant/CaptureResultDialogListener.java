/*
 * Handles the buttons of the dialog that shows a decoded scan result. Download copies the text and
 * finishes the scan screen with RESULT_OK. Copy only copies it and shows a toast. Browse opens the
 * text with ACTION_VIEW when it is a valid URL, and cancel closes the dialog and resumes scanning.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gardato.elephant.util.UrlUtil;

// 处理二维码识别后结果对话框
class CaptureResultDialogListener implements View.OnClickListener {

    /**
     * The decoded scan text, copied on download or copy and opened on browse.
     */
    private final String text;
    /**
     * The result dialog; it is dismissed by download, by cancel and by a browse that starts its
     * activity.
     */
    private final Dialog dialog;
    final CaptureActivityPortrait activity;

    CaptureResultDialogListener(
            CaptureActivityPortrait activity,
            Dialog dialog,
            String href) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = href;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_download:
                dialog.dismiss();
                activity.copyText(text);
                // RESULT_OK carries no Intent data here; the text was only passed to copyText.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.button_copy:
                if (text != null && text.length() > 0) {
                    activity.copyText(text);
                    String hintStr = activity.getResources().
                            getString(R.string.link_copied);
                    Toast.makeText(activity.context, hintStr, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_browse:
                // Null or invalid text leaves the dialog open with no message.
                if (text == null || !UrlUtil.isValidUrl(text)) {
                    break;
                }

                try {
                    Uri uri = Uri.parse(text);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    dialog.dismiss();
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity.context, R.string.scan_result_no_web_browser, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_cancel:
                dialog.dismiss();
                // The dialog is closed and restartScan runs before the restart message goes to the
                // handler.
                activity.restartScan();
                // Restart scanning
                if (activity.captureHandler != null) {
                    activity.captureHandler.sendEmptyMessage(R.id.restart_preview);
                }
                break;
            default:
        }
    }
}
