/*
 * Tests the Help tab end to end against the local StubServer: the silent and the manual update
 * checks, feedback, the contact page and its cache, about, FAQ, share, more apps, exit and crash
 * reporting. Each test launches the app, selects the Help tab and clicks its rows, then follows
 * the started activities through the application shadow and waits for background work with
 * waitFor. Server replies are set by writing version.json, contact.json and other files before the
 * click that fetches them, and stopping the server or clearing network info drives the failure
 * paths.
 */
package com.gardato.elephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.gardato.elephant.http.AppConfig;
import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.http.UpdateSettings;
import com.gardato.elephant.recommend.AppDetailsActivity;
import com.gardato.elephant.recommend.RecommendActivity;
import com.gardato.elephant.service.AppService;
import com.gardato.elephant.util.ExceptionReporter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HelpTabTest extends AppTestCase {

    /**
     * A version reply with code 2, which the tests treat as newer than the installed app, so
     * checks offer an update; SAME carries code 1 and is treated as current.
     */
    static final String NEWER = "{\"header\":{\"version\":1},\"body\":{\"versioncode\":2,"
            + "\"versionname\":\"1.1\",\"size\":\"2.0 MB\",\"description\":\"Faster.\"}}";
    static final String SAME = "{\"header\":{\"version\":1},\"body\":{\"versioncode\":1}}";

    HelpActivity helpTab() {
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("Help");
        return (HelpActivity) main.getLocalActivityManager().getActivity("Help");
    }

    /** A Help row's screen, as the click starts it. */
    <T extends android.app.Activity> T open(int row, Class<T> type) throws Exception {
        helpTab().findViewById(row).performClick();
        // The click only records an intent in the shadow; the screen is built and set up here from
        // that same intent, after checking that it names the expected class.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the info for both mobile and Wi-Fi makes the app see no network at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs whatever the button click posted to the main looper before the test goes on
        // to check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent waitForInstall() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes that intent from the shadow's queue.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The install intent is recognised by its APK MIME type.
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    @Test
    public void silentCheckShowsBadgeAndNotificationThenUpdatesFromTheNextResume() throws Exception {
        writeServerFile("version.json", NEWER);
        writeServerFile("elephant.apk", "new package");
        launch();
        HelpActivity help = helpTab();
        // Opening the tab starts the silent check, and the badge becomes visible once the newer
        // version is found.
        waitFor(() -> help.newUpdateBadge.getVisibility() == View.VISIBLE);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The update notification is posted with the HelpActivity's hash code as its id, and the
        // found code is stored in UpdateSettings.
        assertNotNull(shadowOf(nm).getNotification(help.hashCode()));
        assertEquals(2, UpdateSettings.getVersionCode());

        // Pausing and resuming makes the tab offer the stored update in a dialog whose message is
        // the server's description.
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster.", shadowOf(dialog).getMessage().toString());
        // Earlier started intents are cleared so that waitForInstall sees only the install intent.
        shadowOf(app()).clearNextStartedActivities();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.software_update_in_background), ShadowToast.getTextOfLatestToast());
        Intent install = waitForInstall();
        File apk = new File(FileUtils.getAppDirectory(), "elephant.apk");
        // The package is downloaded into the app directory and opened from there, and its bytes
        // match the server's file.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("new package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(new File(AppConfig.storagePath, "elephent"), apk.getParentFile());
    }

    HelpActivity reopenHelp() {
        // Destroying the Help activity and switching tabs away and back builds a new HelpActivity,
        // so its opening check runs again.
        main.getLocalActivityManager().destroyActivity("Help", true);
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("Task");
        return helpTab();
    }

    @Test
    public void silentCheckAsksTheServerAtMostDailyUnlessAVersionIsCached() throws Exception {
        writeServerFile("version.json", SAME);
        launch();
        helpTab();
        // a check that finds no newer version counts for the day too
        waitFor(() -> UpdateSettings.getCheckMillis() != 0);

        // A newer reply on the same day is not fetched: the badge stays hidden and no version code
        // is stored.
        writeServerFile("version.json", NEWER);
        HelpActivity help = reopenHelp();
        waitFor(() -> help.newUpdateBadge.getVisibility() == View.GONE);
        assertEquals(0, UpdateSettings.getVersionCode());

        // With the server down, a cached version code of 2 is enough on its own to show the badge
        // on a fresh Help screen.
        server.stop(0);
        UpdateSettings.saveVersionCode(2);
        HelpActivity again = reopenHelp();
        // Confirms that reopenHelp built a new activity rather than handing back the old one.
        assertTrue(again != help);
        waitFor(() -> again.newUpdateBadge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkForUpdatesOffersTheNewVersionAndInstallsIt() throws Exception {
        writeServerFile("version.json", NEWER);
        writeServerFile("elephant.apk", "apk");
        launch();
        HelpActivity help = helpTab();
        // A manual check keeps checkDialog showing until the server answers.
        help.findViewById(R.id.textView_software_update).performClick();
        assertTrue(help.checkDialog.isShowing());
        waitFor(() -> !help.checkDialog.isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(offer).getMessage().toString();
        // The offer names the current version, the new version and its size, and ends with the
        // description.
        assertTrue(message, message.contains("1.0") && message.contains("1.1")
                && message.contains("2.0 MB") && message.endsWith("Faster."));
        shadowOf(app()).clearNextStartedActivities();
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // Accepting the offer downloads in the foreground under loadingDialog, which is closed by
        // the time the install intent starts.
        assertNotNull(help.loadingDialog);
        waitForInstall();
        assertFalse(help.loadingDialog.isShowing());

        // The new-version image opens the offer again; the test waits for a dialog other than the
        // earlier one, and its negative button dismisses it.
        help.findViewById(R.id.imageView_exist_new).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        press(later, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
    }

    @Test
    public void checkForUpdatesToastsLatestServerDownAndNoNetwork() throws Exception {
        // A reply with no body; this step only waits for the check dialog to close.
        writeServerFile("version.json", "{\"header\":{\"version\":1}}");
        launch();
        HelpActivity help = helpTab();
        View update = help.findViewById(R.id.textView_software_update);
        update.performClick();
        waitFor(() -> !help.checkDialog.isShowing());

        // Code 1 matches the installed version, so the check shows the software_update_lastest
        // toast.
        writeServerFile("version.json", SAME);
        String latest = app().getString(R.string.software_update_lastest);
        update.performClick();
        waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the check ends with the connect-failed toast.
        server.stop(0);
        update.performClick();
        String failed = app().getString(R.string.http_connect_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        networkOff();
        update.performClick();
        // Asserted without waiting, so the no-network toast appears during the click itself.
        assertEquals(app().getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        launch();
        FeedbackActivity feedback = open(R.id.textView_software_feedback, FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.button_submit);
        // Submitting with empty fields is refused with a toast.
        submit.performClick();
        assertEquals(app().getString(R.string.software_feedback_no_content), ShadowToast.getTextOfLatestToast());

        feedback.feedbackInfoEdit.setText("Works well");
        feedback.contactEdit.setText("me@example.com");
        submit.performClick();
        // The screen finishes once the server accepts the post, and the server stores the form in
        // feedback.txt.
        waitFor(feedback::isFinishing);
        assertEquals(app().getString(R.string.software_feedback_submit_ok), ShadowToast.getTextOfLatestToast());
        String stored = new String(Files.readAllBytes(new File(serverData, "feedback.txt").toPath()), "UTF-8");
        assertTrue(stored.contains("me@example.com") && stored.contains("Works well"));
    }

    @Test
    public void feedbackAnswersNetworkAndScreenControls() throws Exception {
        launch();
        FeedbackActivity feedback = open(R.id.textView_software_feedback, FeedbackActivity.class);
        // Runs the submit task directly with the URL, a contact and an empty info text; the answer
        // leads to the failure toast and the screen stays open.
        feedback.callback.execute(new String[]{serverUrl("/feedback"), "me", ""});
        String failed = app().getString(R.string.software_feedback_submit_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        InputMethodManager imm = (InputMethodManager) feedback.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(feedback.contactEdit, 0);
        View scroll = feedback.findViewById(R.id.scrollView);
        // A touch on the scroll view hides the soft keyboard.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        networkOff();
        feedback.feedbackInfoEdit.setText("text");
        feedback.findViewById(R.id.button_submit).performClick();
        // Offline, the submit is refused at once with the no-network toast, and the back control
        // still finishes the screen.
        assertEquals(app().getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.button_back).performClick();
        assertTrue(feedback.isFinishing());
    }

    /**
     * Builds a contact reply with the given version and qq value; the website and email stay
     * fixed.
     */
    static String contact(int version, String qq) {
        return "{\"header\":{\"version\":" + version + "},\"body\":{\"qq\":\"" + qq
                + "\",\"website\":\"http://localhost/\",\"email\":\"help@example.com\"}}";
    }

    @Test
    public void contactUsShowsAndCachesTheServersDetails() throws Exception {
        writeServerFile("contact.json", contact(1, "12345"));
        launch();
        ContactUsActivity contact = open(R.id.textView_software_contact, ContactUsActivity.class);
        waitFor(() -> contact.qqText.getText().toString().equals("12345"));
        assertEquals("help@example.com", contact.emailText.getText().toString());
        File cache = new File(FileUtils.getFilesDirectory(), "contact");
        // The reply is cached unchanged under the name "contact" in the files directory.
        assertEquals(contact(1, "12345"), new String(Files.readAllBytes(cache.toPath()), "UTF-8"));

        contact.websiteText.performClick();
        // The website click starts an intent whose data is the website, and the email click starts
        // SENDTO with a mailto URI.
        assertEquals("http://localhost/", shadowOf(app()).getNextStartedActivity().getDataString());
        contact.emailText.performClick();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        contact.findViewById(R.id.button_back).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void contactCacheIsReplacedOnlyByANewerServerVersion() throws Exception {
        launch();
        // Seeds the cache with version 2 before the screen opens.
        FileUtils.writeBytesToFile(FileUtils.getFilesDirectory().getPath(), "contact",
                contact(2, "cached").getBytes("UTF-8"));
        File cache = new File(FileUtils.getFilesDirectory(), "contact");
        writeServerFile("contact.json", contact(2, "same"));
        ContactUsActivity first = open(R.id.textView_software_contact, ContactUsActivity.class);
        // Waits a fixed 1.5 seconds, because a same-version reply leaves no change to wait for.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // With the same version, the cached text stays on screen and stays in the cache file.
        assertEquals("cached", first.qqText.getText().toString());
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("cached"));

        // Version 3 is newer, so it replaces both the cache and the displayed text.
        writeServerFile("contact.json", contact(3, "newer"));
        ContactUsActivity second = open(R.id.textView_software_contact, ContactUsActivity.class);
        waitFor(() -> second.qqText.getText().toString().equals("newer"));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("newer"));
    }

    @Test
    public void aboutAndFaqShowAndGoBack() throws Exception {
        launch();
        AboutActivity about = open(R.id.textView_software_about, AboutActivity.class);
        // The back controls on the about and FAQ screens each finish their activity.
        about.findViewById(R.id.button_back).performClick();
        assertTrue(about.isFinishing());
        FaqActivity faq = open(R.id.textView_software_guide, FaqActivity.class);
        faq.findViewById(R.id.button_back).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void shareSendsTheShareText() throws Exception {
        launch();
        helpTab().findViewById(R.id.textView_software_share).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND whose text is
        // software_share_sms.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app().getString(R.string.software_share_sms), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpenDetailsAndTheStore() throws Exception {
        launch();
        RecommendActivity apps = open(R.id.textView_software_more_app, RecommendActivity.class);
        apps.findViewById(R.id.linearLayout_app_ifm).performClick();
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        assertEquals(app().getString(R.string.app_ifm),
                ((TextView) details.findViewById(R.id.textView_apps_control_title)).getText().toString());
        assertEquals(app().getString(R.string.app_ifm_info),
                ((TextView) details.findViewById(R.id.textView_app_info)).getText().toString());

        details.findViewById(R.id.button_go_market).performClick();
        // The store button opens a market URI for the app's package.
        assertEquals("market://details?id=com.gardato.ifilemanager",
                shadowOf(app()).getNextStartedActivity().getDataString());
        // checkActivities(true) makes starting an intent that nothing resolves fail, and the app
        // answers that with a toast.
        shadowOf(app()).checkActivities(true);
        details.findViewById(R.id.button_go_market).performClick();
        assertEquals(app().getString(R.string.apps_app_store_not_found), ShadowToast.getTextOfLatestToast());

        apps.findViewById(R.id.linearLayout_apps_control_title_back).performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void exitStopsTheServiceAndEndsTheProcess() throws Exception {
        launch();
        helpTab().findViewById(R.id.button_software_exit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer only closes the dialog.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());

        helpTab().findViewById(R.id.button_software_exit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager previous = System.getSecurityManager();
        // A security manager that throws in checkExit turns System.exit into a catchable exception
        // while allowing every other permission; the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            press(confirm, AlertDialog.BUTTON_POSITIVE);
            // Reached only if pressing the positive button did not call System.exit.
            throw new AssertionError("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The app stopped AppService before ending the process.
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(AppService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void crashOnTheMainThreadIsReportedThenHandedOn() throws Exception {
        launch();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // App.onCreate installed an ExceptionReporter as the main thread's own handler.
        assertTrue(handler instanceof ExceptionReporter);
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped for one that records what it receives, and the original
        // is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        RuntimeException crash = new IllegalStateException("boom");
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // After reporting, the same throwable reaches the default handler.
        assertSame(crash, handedOn.get(0));
        String report = new String(Files.readAllBytes(new File(serverData, "exception.txt").toPath()), "UTF-8");
        // The server keeps the posted report in exception.txt; it starts with the exception's
        // toString, a CRLF, then the message.
        assertTrue(report, report.startsWith("java.lang.IllegalStateException: boom\r\nboom\r\n"));
    }
}
