/*
 * Checks the first start of the main screen: three tabs with Task selected, a task list with an
 * adapter, a single launcher-shortcut broadcast that a second launch does not repeat, and an exit
 * warning on the back key.
 */
package com.gardato.elephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class StartTest extends AppTestCase {

    /**
     * Counts the INSTALL_SHORTCUT broadcasts among all the application has sent so far, so the
     * total grows across launches within one test.
     */
    private int shortcutBroadcasts() {
        int count = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startShowsTabsCreatesShortcutOnceAndBackAsksToExit() throws Exception {
        launch();

        TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals("Task", tabHost.getCurrentTabTag());
        ListView list = (ListView) taskTab().findViewById(R.id.listView_task);
        assertNotNull(list.getAdapter());
        assertEquals(1, shortcutBroadcasts());

        // A second launch in the same test must not send another shortcut request.
        launch();
        assertEquals(1, shortcutBroadcasts());

        // Only a key-down event is sent, and that is enough for the exit dialog to show.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.software_exit_warning),
                shadowOf(dialog).getMessage().toString());
    }
}
