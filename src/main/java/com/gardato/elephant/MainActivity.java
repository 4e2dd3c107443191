/*
 * Hosts three tabs, for tasks, settings and help, each showing a child activity started through
 * the ActivityGroup's LocalActivityManager. On create it builds the tabs, runs the first-run
 * shortcut setup and attaches an ad holder to the "adcontainer" layout. The back key opens an
 * exit-confirmation dialog. On each resume it checks the static pendingUpdate and updateUrl
 * fields, which HelpActivity sets, and shows an update dialog once.
 */
package com.gardato.elephant;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.gardato.elephant.view.ViewGroupHolder;
import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.util.BackgroundTask;

public class MainActivity extends ActivityGroup {

    /**
     * Written by HelpActivity.showUpdateNotification and read in onResume. Because they are
     * static, they are shared by every instance and outlive a recreation of this activity within
     * the process.
     */
    public static boolean pendingUpdate = false;
    public static String updateUrl = null;

    private TabHost tabHost;

    private ViewGroupHolder adHelper = null;

    BackgroundTask downloadTask = new MainUpdateDownloadCallback(this);

    /**
     * The message argument becomes the dialog body, and onResume passes updateUrl itself.
     */
    private void showUpdateDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.software_update)
                .setIcon(R.drawable.upgrade_software);

        builder.setMessage(message);

        builder.setPositiveButton(R.string.software_update_now, new UpdateConfirmListener(this));

        builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));

        builder.show();

    }

    private void initAds() {

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adcontainer);

        adHelper = new ViewGroupHolder(this);

        adHelper.setContainer(adContainer);

    }

    private void initTabs() {

        tabHost = (TabHost) findViewById(R.id.tabhost);

        // Tabs whose content is an Intent need the group's LocalActivityManager passed to setup,
        // otherwise adding them fails.
        LocalActivityManager localActivityManager = getLocalActivityManager();

        tabHost.setup(localActivityManager);

        String title = "";

        title = getResources().getString(R.string.task);

        // Tabs appear in the order they are added, so the tab tagged "Task" comes first.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Task");
        tabSpec.setContent(new Intent(this, DownloadActivity.class));
        tabSpec.setIndicator(title);
        tabHost.addTab(tabSpec);

        title = getResources().getString(R.string.setting);

        tabSpec = tabHost.newTabSpec("Setting");
        tabSpec.setContent(new Intent(this, SettingActivity.class));
        tabSpec.setIndicator(title);
        tabHost.addTab(tabSpec);

        title = getResources().getString(R.string.help);

        tabSpec = tabHost.newTabSpec("Help");
        tabSpec.setContent(new Intent(this, HelpActivity.class));
        tabSpec.setIndicator(title);
        tabHost.addTab(tabSpec);

    }

    /**
     * On the first run, the home-screen shortcut is created if the launcher has none, and the
     * first-run flag is then cleared. A later launch therefore will not create it again.
     */
    private void applyPreferences() {

        boolean firstRun = AppPrefs.isFirstRun();

        if (firstRun) {

            boolean shortcutExists = AppPrefs.hasShortcut();

            if (!shortcutExists) {

                AppPrefs.createShortcut();

            }

            AppPrefs.saveFirstRun(false);

        }

    }

    public void showExitDialog() {

        new AlertDialog.Builder(this).setIcon(R.drawable.dialog_icon_question)
                .setTitle(R.string.software_exit).setMessage(R.string.software_exit_warning)
                .setPositiveButton(R.string.confirm, new ExitConfirmListener(this))
                .setNegativeButton(R.string.cancel, new ExitCancelListener(this)).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first because initTabs and initAds look up views in it.
        setContentView(R.layout.main);

        initTabs();

        applyPreferences();

        initAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adHelper != null) {
            adHelper.clearViews();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back-key presses are consumed and open the exit dialog. Every other key returns false
        // without calling the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {

            showExitDialog();

            result = true;

        } else {

            result = false;

        }

        return result;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog appears only when the flag is set and the URL is non-empty. Clearing the flag
        // afterwards shows the dialog once per notice, while updateUrl keeps its value.
        if (pendingUpdate && updateUrl != null && updateUrl.length() != 0) {

            showUpdateDialog(updateUrl);
            pendingUpdate = false;

        }

    }

}
