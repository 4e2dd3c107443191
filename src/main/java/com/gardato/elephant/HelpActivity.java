/*
 * Runs the help tab, where the text links, the exit button and the update badge share one click
 * listener. A silent version check starts when the screen is created, and a user-started update
 * check shows a spinner dialog while it runs. Both checks request the same URL, built from the
 * server singleton's version URL, the app version code, the device language and the
 * "elephant_channel" meta-data value. showUpdateNotification hands an update URL to MainActivity
 * through MainActivity's static fields.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.net.Server;
import com.gardato.elephant.util.BackgroundTask;

import java.util.Locale;

public class HelpActivity extends Activity {

    Context context;

    ImageView newUpdateBadge = null;

    private TextView moreAppText;
    private TextView guideText;
    private TextView feedbackText;
    private TextView shareText;
    private TextView updateText;
    private TextView contactText;
    private TextView aboutText;
    private Button exitButton;

    /**
     * Created on the first checkForUpdate call and reused afterwards. Both dialogs are cancelled
     * and cleared in onDestroy.
     */
    ProgressDialog checkDialog;
    ProgressDialog loadingDialog;

    Server server;

    private View.OnClickListener clickListener = new HelpClickListener(this);

    /**
     * Each callback is created once per activity instance and executed with the version URL as its
     * only argument.
     */
    private BackgroundTask versionTask = new VersionCheckCallback(this);
    private BackgroundTask updateCheckTask = new UpdateCheckCallback(this);

    BackgroundTask downloadTask = new UpdateDownloadCallback(this);

    private void initViews() {

        moreAppText = (TextView) findViewById(R.id.textView_software_more_app);
        guideText = (TextView) findViewById(R.id.textView_software_guide);
        feedbackText = (TextView) findViewById(R.id.textView_software_feedback);
        shareText = (TextView) findViewById(R.id.textView_software_share);
        updateText = (TextView) findViewById(R.id.textView_software_update);
        contactText = (TextView) findViewById(R.id.textView_software_contact);
        aboutText = (TextView) findViewById(R.id.textView_software_about);
        exitButton = (Button) findViewById(R.id.button_software_exit);

        newUpdateBadge = (ImageView) findViewById(R.id.imageView_exist_new);

        moreAppText.setOnClickListener(clickListener);
        guideText.setOnClickListener(clickListener);
        feedbackText.setOnClickListener(clickListener);
        shareText.setOnClickListener(clickListener);
        updateText.setOnClickListener(clickListener);
        contactText.setOnClickListener(clickListener);
        aboutText.setOnClickListener(clickListener);

        exitButton.setOnClickListener(clickListener);
        newUpdateBadge.setOnClickListener(clickListener);

    }

    /**
     * Builds the URL as versionURL?version=<code>&language=<lang>&channel=<channel>. A default
     * locale language of "en" sends language=en. No dialog is shown for this check.
     */
    private void checkVersionInBackground() {

        String language = Locale.getDefault().getLanguage();
        String url = server.getVersionURL() + "?version=" + FileUtils.getVersionCode()
                + "&language=" + language + "&channel="
                + FileUtils.getMetaDataString("elephant_channel");

        versionTask.execute(new String[]{url});

    }

    /**
     * Requests the same URL as the background check but shows a spinner first. The dialog's title
     * and message are set only when the dialog is first built.
     */
    final void checkForUpdate() {

        String language = Locale.getDefault().getLanguage();
        String url = server.getVersionURL() + "?version=" + FileUtils.getVersionCode()
                + "&language=" + language + "&channel="
                + FileUtils.getMetaDataString("elephant_channel");

        String message = getResources().getString(R.string.please_wait_moment);

        if (checkDialog == null) {

            checkDialog = new ProgressDialog(context);

            checkDialog.setTitle(R.string.software_update_checking);
            checkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            checkDialog.setIndeterminate(false);
            checkDialog.setMessage(message);

        }

        checkDialog.show();

        updateCheckTask.execute(new String[]{url});

    }

    final void shareApp() {

        // If no activity can take the chooser intent, the ActivityNotFoundException is only
        // printed.
        try {

            String shareText = getResources().getString(R.string.software_share_sms);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The send intent is started through a chooser.
            intent = Intent.createChooser(intent, "Share");

            startActivity(intent);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();

        }

    }

    /**
     * The URL is stored in MainActivity's static fields before the notification is posted, so
     * MainActivity shows its update dialog on its next resume even if the notification is never
     * tapped. The notification id is this activity's hashCode, so a repeat call replaces the
     * earlier notification. FLAG_ONE_SHOT lets the pending intent fire once. FLAG_AUTO_CANCEL is
     * assigned rather than or-ed in, and dismisses the notification when tapped.
     */
    public void showUpdateNotification(String updateUrl) {

        Intent intent = new Intent(this, MainActivity.class);
        MainActivity.pendingUpdate = true;
        MainActivity.updateUrl = updateUrl;

        String title = getResources().getString(R.string.software_update_notification_title);
        String text = getResources().getString(R.string.software_update_notification_content);

        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new Notification(R.drawable.app_icon, title,
                System.currentTimeMillis());
        notification.setLatestEventInfo(this, title, text, pi);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(hashCode(), notification);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        context = this;

        initViews();

        // The server must be fetched before the background check, which reads its version URL.
        server = Server.getInstance();

        checkVersionInBackground();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (checkDialog != null) {
            checkDialog.cancel();
            checkDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press returns false without calling the superclass. Other keys get the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
