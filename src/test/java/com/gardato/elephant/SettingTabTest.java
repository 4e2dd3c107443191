/*
 * Checks that the Setting tab's choices reach the rest of the app. Spinner choices and the typed
 * save folder are stored at once and used by a task that a link from outside creates. The folder
 * picker returns its choice into the stored default. The monitor box turns the link-handling
 * activity on and off. A walk through the picker covers entering folders, going up, and choosing a
 * file. Private DownloadTask fields are read by reflection to see the applied settings.
 */
package com.gardato.elephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.service.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

public class SettingTabTest extends AppTestCase {

    /**
     * Switching to the Setting tab makes the tab host start its activity. The activity is then
     * fetched under that tag from the local activity manager.
     */
    SettingActivity settingTab() {
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("Setting");
        return (SettingActivity) main.getLocalActivityManager().getActivity("Setting");
    }

    static int field(DownloadTask task, String name) throws Exception {
        // Reads a declared int field of DownloadTask by reflection. getDeclaredField throws
        // NoSuchFieldException if no field has that name.
        Field field = DownloadTask.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(task);
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // A spinner reports a new selection through a posted callback, so the main looper is run
        // 100 ms ahead for the value to be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void storedSettingsAreUsedByNewTasks() throws Exception {
        launch();
        SettingActivity setting = settingTab();
        // Spinner positions 4 and 3 are expected to become 5 threads and a 256 KB buffer.
        select((Spinner) setting.findViewById(R.id.spinner_thread_num), 4);
        select((Spinner) setting.findViewById(R.id.spinner_thread_cache), 3);
        File folder = new File(STORAGE, "mine");
        // Editing the folder field stores it at once; there is no save step.
        setting.saveDirEdit.setText(folder.getPath());
        assertEquals(folder.getPath(), AppPrefs.getDefaultSaveDir());

        byte[] bytes = TaskTabTest.content(12345);
        writeServerFile("five.bin", bytes);
        // A link opened from outside creates the task, so it is read from TaskNotifier.tasks
        // rather than from the Task tab.
        Robolectric.buildActivity(MonitorActicity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl("/five.bin")))).setup();
        DownloadTask task = (DownloadTask) TaskNotifier.tasks.get(0);
        assertEquals(5, field(task, "threadCount"));
        assertEquals(256, field(task, "bufferKb"));
        File saved = new File(folder, "five.bin");
        TaskTabTest.waitSaved(task, saved);
        assertEquals(bytes.length, saved.length());
    }

    @Test
    public void folderChosenInThePickerIsStored() throws Exception {
        new File(STORAGE, "films").mkdirs();
        launch();
        SettingActivity setting = settingTab();
        setting.findViewById(R.id.button_choosePath).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Request code 100 marks the folder picker.
        assertEquals(100, request.requestCode);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, request.intent)
                .setup().get();
        // Choose (item 0) on the films row, then hand the picker's result back to the Setting tab.
        TaskTabTest.contextMenu(picker, "films", 0);
        returnResult(picker, request.intent, setting);
        assertEquals(new File(STORAGE, "films").getAbsolutePath(), AppPrefs.getDefaultSaveDir());
    }

    @Test
    public void monitorCheckboxSwitchesTheLinkActivity() throws Exception {
        launch();
        CheckBox monitor = (CheckBox) settingTab().findViewById(R.id.checkBox_monitor_url);
        PackageManager pm = main.getPackageManager();
        ComponentName link = new ComponentName(main, MonitorActicity.class);
        // Monitoring starts on, and each click toggles whether MonitorActicity is enabled in the
        // package manager.
        assertTrue(monitor.isChecked());
        monitor.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(link));
        monitor.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(link));
    }

    @Test
    public void pickerWalksFoldersAndChoosesAFile() throws Exception {
        new File(STORAGE, "a/b").mkdirs();
        new File(STORAGE, "a/x.txt").createNewFile();
        launch();
        taskTab().findViewById(R.id.button_importtask).performClick();
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView_file);
        // Row 1's parent is the storage root, so the picker opens there. Row 0 is the entry that
        // moves up a level, clicked below.
        assertEquals(STORAGE.getAbsolutePath(), ((File) list.getItemAtPosition(1)).getParent());

        // Tapping a folder row enters it: inside a, row 1 is b. Tapping row 0 then returns to the
        // root.
        list.performItemClick(null, 1, 1);
        assertEquals("b", ((File) list.getItemAtPosition(1)).getName());
        list.performItemClick(null, 0, 0);
        assertEquals("a", ((File) list.getItemAtPosition(1)).getName());
        // Open (1) on a enters it. Choosing folder b leaves the picker running, since an import
        // needs a file.
        TaskTabTest.contextMenu(picker, "a", 1);
        TaskTabTest.contextMenu(picker, "b", 0);
        assertFalse(picker.isFinishing());
        TaskTabTest.contextMenu(picker, "x.txt", 0);
        // Choosing x.txt finishes with RESULT_OK and the absolute path in the "file" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new File(STORAGE, "a/x.txt").getAbsolutePath(),
                shadowOf(picker).getResultIntent().getStringExtra("file"));
    }
}
