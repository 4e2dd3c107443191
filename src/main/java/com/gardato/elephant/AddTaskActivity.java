/*
 * Collects a new download request. The form starts with the stored default save directory and any
 * URL found in the clipboard. Focus changes on the URL and referer fields, button clicks and
 * touches on the form go to separate listener objects, which read and write this activity's
 * package-visible fields. URL analysis results come in as broadcasts on the URL_ANALYZE action,
 * received from onCreate until onDestroy. Once url, fileName and saveDir are set, submitTask packs
 * them with the referer text into a DownloadInfo and returns it with RESULT_OK; a directory picked
 * in a child screen comes back under request code 100.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.model.DownloadInfo;
import com.gardato.elephant.service.UrlAnalyzer;
import com.gardato.elephant.util.UrlUtil;

import java.io.File;
import java.net.URL;

/**
 * Form for a new download. Leaving the URL field analyses it; confirm returns the task as a
 * DownloadInfo under "task_info".
 */
public class AddTaskActivity extends Activity {

    Context context;

    UrlAnalyzer analyzer;
    /** free bytes on the storage the file goes to **/
    long availableSpace;

    EditText urlText;
    EditText refererText;
    EditText fileNameText;
    EditText saveDirText;
    TextView fileNameHint;
    TextView fileSizeText;
    View spaceWarningView;

    private Button confirmButton;
    private Button cancelButton;
    private Button choosePathButton;

    /** set by the confirm button before submitTask **/
    String fileName;
    URL url;
    File saveDir;

    /**
     * The listeners are built when the activity object is built and hold a reference to it;
     * initViews attaches them only after the layout exists.
     */
    private View.OnClickListener clickListener = new AddTaskClickListener(this);
    private View.OnFocusChangeListener focusListener = new AddTaskFocusListener(this);
    private BroadcastReceiver infoReceiver = new AddTaskInfoReceiver(this);

    private void initViews() {

        urlText = (EditText) findViewById(R.id.editText_url);
        refererText = (EditText) findViewById(R.id.editText_referer);
        fileNameText = (EditText) findViewById(R.id.editText_file_name);
        saveDirText = (EditText) findViewById(R.id.editText_save_dir);
        fileNameHint = (TextView) findViewById(R.id.textView_file_name_hint);
        fileSizeText = (TextView) findViewById(R.id.textView_file_size);
        spaceWarningView = findViewById(R.id.textView_space_warning);

        confirmButton = (Button) findViewById(R.id.button_confirm);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        choosePathButton = (Button) findViewById(R.id.button_choosePath);

        // The stored default is filled in first, so the save directory shows it whether or not a
        // clipboard URL turns up.
        saveDirText.setText(AppPrefs.getDefaultSaveDir());

        // The scan screen leaves its result in the clipboard.
        String clipUrl = UrlUtil.getClipboardUrl(context);
        // When the clipboard holds no URL, the field keeps whatever the layout gives it.
        if (clipUrl != null) {
            urlText.setText(clipUrl);
        }

        urlText.setOnFocusChangeListener(focusListener);
        refererText.setOnFocusChangeListener(focusListener);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        choosePathButton.setOnClickListener(clickListener);

        findViewById(R.id.linearLayout_addtask).setOnTouchListener(new AddTaskTouchListener(this));

    }

    /**
     * Returns the checked form to DownloadActivity and closes.
     */
    final void submitTask() {

        DownloadInfo info = new DownloadInfo();
        info.url = url;
        // Unlike the other three values, the referer is read from its EditText at submit time, so
        // an empty field gives an empty string.
        info.referer = refererText.getText().toString();
        info.name = fileName;
        info.saveDir = saveDir;

        Intent intent = new Intent();
        intent.putExtra("task_info", info);

        setResult(Activity.RESULT_OK, intent);
        // setResult comes before finish so the starting activity receives this intent along with
        // RESULT_OK.
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to request 100 replaces the directory; a cancelled chooser
        // leaves the typed path as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            saveDirText.setText(data.getStringExtra("directory"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context has to be set before initViews, which passes it to the clipboard lookup.
        context = this;

        setContentView(R.layout.addtask);
        initViews();

        // Read once at creation from the root of external storage.
        availableSpace = Environment.getExternalStorageDirectory().getUsableSpace();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(infoReceiver, new IntentFilter("com.gardato.elephant.action.URL_ANALYZE"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(infoReceiver);

    }

}
