/*
 * Exercises the Task tab end to end against the test base's local HTTP server. It covers adding
 * links through the form, importing a list file, and stopping, restarting, showing and deleting
 * tasks from the long-press menu and the toolbar. Robolectric only records the activities the app
 * starts, so helpers build each activity from its recorded intent and pass its result back with
 * returnResult(). Downloads and the form's name lookup run off the main thread, so tests poll with
 * waitFor(). Other tests cover the status notification, links from other apps and the downloader's
 * toast broadcasts.
 */
package com.gardato.elephant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gardato.elephant.http.AppConfig;
import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.service.AppService;
import com.gardato.elephant.service.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

public class TaskTabTest extends AppTestCase {

    static byte[] content(int size) {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content repeatable: the same size always gives
        // the same bytes.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /**
     * The folder the tests expect downloads in when no other folder is chosen.
     */
    static File saveDir() {
        return new File(AppConfig.storagePath + "/EpDownload");
    }

    /** The add button's form, from the Task tab as MainActivity hosts it. */
    AddTaskActivity openAddTask(ShadowActivity.IntentForResult[] request) {
        taskTab().findViewById(R.id.button_addtask).performClick();
        // The one-element array hands the start request back to the caller, which needs its intent
        // to return the form's result.
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AddTaskActivity.class, request[0].intent).setup().get();
    }

    static void leaveUrlField(AddTaskActivity add, String url) {
        add.urlText.setText(url);
        // Focus goes to the URL field and then to the file name field, as when a user leaves the
        // URL field. Callers then wait for the name the form looks up.
        add.urlText.requestFocus();
        add.fileNameText.requestFocus();
    }

    DownloadTask addDownload(String name, byte[] bytes) throws Exception {
        writeServerFile(name, bytes);
        return addLink(serverUrl("/" + name));
    }

    DownloadTask addLink(String url) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = openAddTask(request);
        leaveUrlField(add, url);
        // The file name is filled in by the form's analyzer thread, so confirm must wait for it.
        waitFor(() -> add.fileNameText.getText().length() > 0);
        add.findViewById(R.id.button_confirm).performClick();
        assertTrue(add.isFinishing());
        // The finished form's result goes to the Task tab, which adds the task. The newest task is
        // last in the tab's list.
        returnResult(add, request[0].intent, taskTab());
        return (DownloadTask) taskTab().tasks.get(taskTab().tasks.size() - 1);
    }

    static void waitSaved(DownloadTask task, File file) {
        // Done only when the task reports completion, the file exists, and no .dtmp file with the
        // same path remains beside it.
        waitFor(() -> task.completed && file.exists() && !new File(file.getPath() + ".dtmp").exists());
    }

    String notificationText() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // 100000 is the id of the app's status notification, the same id the service is checked to
        // use in the foreground.
        Notification notification = shadowOf(manager).getNotification(100000);
        // Null means no notification is posted, which is not the same as an empty content text.
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
    }

    /** Picks a row of the file picker through its long press and context menu (0 choose, 1 open). */
    static void contextMenu(SelectFileActivity picker, String name, int item) {
        ListView list = (ListView) picker.findViewById(R.id.listView_file);
        // Row 0 is skipped; in the picker walk test, clicking it moves up a folder.
        for (int p = 1; p < list.getCount(); p++) {
            if (((File) list.getItemAtPosition(p)).getName().equals(name)) {
                // The long-press listener is called directly with a null view, then the chosen
                // context item is passed to the activity.
                list.getOnItemLongClickListener().onItemLongClick(list, null, p, p);
                picker.onContextItemSelected(new RoboMenuItem(item));
                return;
            }
        }
        // Fails the test with the name when no row matches.
        throw new AssertionError(name + " not listed");
    }

    ListView taskList() {
        return (ListView) taskTab().findViewById(R.id.listView_task);
    }

    AlertDialog longPress(int row, int item) {
        ListView list = taskList();
        // Calls the row's long-press listener and picks an entry of the dialog it shows. The tests
        // use 0 stop, 1 restart, 2 details, 3 delete. The latest dialog returned is the follow-up
        // dialog for entries that open one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work that the confirmation posted run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String rowStatus(int row) {
        ListView list = taskList();
        // A fresh row view from the adapter shows the current status in its speed field.
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.textView_download_speed)).getText().toString();
    }

    @Test
    public void addDownloadFetchesTheWholeFileInRangesAndCountsIt() throws Exception {
        launch();
        // 300 KB plus 7, 307207 bytes, so the length does not end on a kilobyte boundary.
        byte[] bytes = content(300 * 1024 + 7);
        DownloadTask task = addDownload("movie.bin", bytes);

        File saved = new File(saveDir(), "movie.bin");
        waitSaved(task, saved);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals(100, task.getProgress());
        waitFor(() -> app().getString(R.string.task_completed).equals(notificationText()));

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        // The started service is created by hand to check its foreground notification id.
        AppService running = Robolectric.buildService(AppService.class, service).create().get();
        assertEquals(100000, shadowOf(running).getLastForegroundNotificationId());
    }

    @Test
    public void existingFileGetsAUniqueName() throws Exception {
        launch();
        saveDir().mkdirs();
        // With song.mp3 and song[1].mp3 present, the download must be saved as song[2].mp3 and
        // leave the old one-byte file alone.
        Files.write(new File(saveDir(), "song.mp3").toPath(), new byte[]{1});
        Files.write(new File(saveDir(), "song[1].mp3").toPath(), new byte[]{2});
        byte[] bytes = content(5000);
        DownloadTask task = addDownload("song.mp3", bytes);

        File saved = new File(saveDir(), "song[2].mp3");
        waitSaved(task, saved);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals(1, new File(saveDir(), "song.mp3").length());
    }

    @Test
    public void confirmChecksTheFormBeforeAdding() throws Exception {
        launch();
        writeServerFile("small.txt", "0123456789");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = openAddTask(request);
        leaveUrlField(add, serverUrl("/small.txt"));
        waitFor(() -> add.fileNameText.getText().length() > 0);
        assertEquals("small.txt", add.fileNameText.getText().toString());
        // The 10-byte file shows as "10 B" after the size label.
        assertEquals(add.getString(R.string.task_file_size) + "10 B", add.fileSizeText.getText().toString());

        // 10 bytes of space for a 10-byte file is refused, so the space must exceed the file size.
        // 1 << 30 (1 GiB) then passes.
        add.availableSpace = 10;
        assertRefused(add, R.string.task_disk_available_space_not_enough);
        add.availableSpace = 1 << 30;
        // Each field is broken one at a time and restored before the next, so every refusal comes
        // from a single fault.
        add.fileNameText.setText("");
        assertRefused(add, R.string.task_input_file_name);
        add.fileNameText.setText("a/b.txt");
        assertRefused(add, R.string.task_file_name_invalid);
        add.fileNameText.setText("small.txt");
        add.saveDirText.setText("");
        assertRefused(add, R.string.task_input_save_dir);
        add.saveDirText.setText(saveDir().getPath());
        add.urlText.setText("");
        assertRefused(add, R.string.task_input_url);

        add.urlText.setText(serverUrl("/small.txt").substring("http://".length()));
        add.findViewById(R.id.button_confirm).performClick();
        assertTrue(add.isFinishing());
        returnResult(add, request[0].intent, taskTab());
        assertEquals(serverUrl("/small.txt"), ((DownloadTask) taskTab().tasks.get(0)).url.toString());
    }

    void serveWithHeader(String path, String header, String value) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.getResponseHeaders().set(header, value);
            // A length of -1 makes the JDK server send no body, so only the headers carry
            // anything.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    static void leaveUrlFieldUnnamed(AddTaskActivity add, String url) {
        // The hint is cleared first, so the wait sees this lookup's hint and not an older one. The
        // wait also needs the analyzer thread to have ended.
        add.fileNameHint.setText("");
        leaveUrlField(add, url);
        waitFor(() -> add.fileNameHint.getText().length() > 0
                && add.analyzer.getState() == Thread.State.TERMINATED);
    }

    @Test
    public void analysisWithoutANameHintsAndRunsAgainOnTheNextLink() throws Exception {
        launch();
        // An inline disposition and a bare Content-Location give no usable name; the last link
        // checks that analysis still runs after them.
        serveWithHeader("/inline", "Content-Disposition", "inline");
        serveWithHeader("/located", "Content-Location", "report");
        writeServerFile("small.txt", "0123456789");
        AddTaskActivity add = openAddTask(new ShadowActivity.IntentForResult[1]);
        leaveUrlFieldUnnamed(add, serverUrl("/inline"));
        assertEquals(add.getString(R.string.task_get_file_name_failed), add.fileNameHint.getText().toString());
        leaveUrlFieldUnnamed(add, serverUrl("/located"));
        leaveUrlField(add, serverUrl("/small.txt"));
        waitFor(() -> add.fileNameText.getText().length() > 0);
        assertEquals("small.txt", add.fileNameText.getText().toString());
    }

    @Test
    public void addFormTakesAChosenFolderAndHidesTheKeyboard() throws Exception {
        new File(STORAGE, "music").mkdirs();
        launch();
        AddTaskActivity add = openAddTask(new ShadowActivity.IntentForResult[1]);
        add.findViewById(R.id.button_choosePath).performClick();
        // The form starts the folder picker itself, with request code 100.
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, request.intent)
                .setup().get();
        contextMenu(picker, "music", 0);
        returnResult(picker, request.intent, add);
        assertEquals(new File(STORAGE, "music").getAbsolutePath(), add.saveDirText.getText().toString());

        InputMethodManager imm = (InputMethodManager) add.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first; a touch on the form's background must hide it.
        imm.showSoftInput(add.urlText, 0);
        add.findViewById(R.id.linearLayout_addtask)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    static void assertRefused(AddTaskActivity add, int message) {
        // Confirm on a refused form shows the message as a toast and leaves the form open.
        add.findViewById(R.id.button_confirm).performClick();
        assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void importAddsEachNewValidUrlOnce() throws Exception {
        launch();
        writeServerFile("a.bin", content(4000));
        writeServerFile("b.bin", content(3000));
        serveWithHeader("/located", "Content-Location", "report");
        // Lines are URL;name or a bare URL. The first a.bin line names it first.bin. The repeated
        // a.bin line, the text line and the empty line add nothing. b.bin takes its name from the
        // link, and /located has no name.
        String list = serverUrl("/a.bin") + ";first.bin\n" + serverUrl("/a.bin") + ";again.bin\n"
                + "not a url\n\n" + serverUrl("/b.bin") + "\n" + serverUrl("/located") + "\n";
        Files.write(new File(STORAGE, "list.txt").toPath(), list.getBytes("UTF-8"));

        // The same file is imported twice and the count stays at 3, so links already present are
        // not added again.
        for (int round = 0; round < 2; round++) {
            taskTab().findViewById(R.id.button_importtask).performClick();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, request.intent)
                    .setup().get();
            contextMenu(picker, "list.txt", 0);
            returnResult(picker, request.intent, taskTab());
            assertEquals(3, taskList().getCount());
        }
        DownloadTask first = (DownloadTask) taskTab().tasks.get(0);
        DownloadTask second = (DownloadTask) taskTab().tasks.get(1);
        // The tab's task list is oldest first: index 0 is first.bin, 1 is b.bin, 2 is the /located
        // link.
        waitSaved(first, new File(saveDir(), "first.bin"));
        waitSaved(second, new File(saveDir(), "b.bin"));
        // no name in the link or the headers
        waitFor(() -> ((DownloadTask) taskTab().tasks.get(2)).isFailed());
    }

    @Test
    public void longPressStopsRestartsShowsAndDeletesATask() throws Exception {
        launch();
        byte[] bytes = content(9000);
        DownloadTask done = addDownload("clip.bin", bytes);
        File saved = new File(saveDir(), "clip.bin");
        waitSaved(done, saved);
        // a host that takes the connection and never answers keeps this task running
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Robolectric.buildActivity(MonitorActicity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:" + silent.getLocalPort() + "/stuck.bin"))).setup();
        // Refreshes the rows so the task MonitorActicity added shows in the list.
        taskTab().taskAdapter.notifyDataSetChanged();

        // rows are newest first: row 0 is the stuck task
        longPress(0, 0);
        // Entry 0 stops the task. The stuck task shows in row 0 but sits at index 1, since the
        // list is oldest first.
        assertTrue(((DownloadTask) taskTab().tasks.get(1)).isCancelled());
        assertEquals(main.getString(R.string.task_status_stop), rowStatus(0));
        silent.close();

        // Entry 1 on row 1, the finished clip.bin task, opens a restart confirmation.
        AlertDialog ask = longPress(1, 1);
        assertEquals(main.getString(R.string.task_restart_dialog_tile), shadowOf(ask).getTitle().toString());
        confirm(ask);
        // Restarting puts a new task in the old one's place, and the new task downloads the file
        // again.
        DownloadTask again = (DownloadTask) taskTab().tasks.get(0);
        assertNotSame(done, again);
        waitSaved(again, saved);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        // Entry 2 opens the details screen for the same task.
        longPress(1, 2);
        Intent details = shadowOf(app()).getNextStartedActivity();
        TaskDetailsActivity detailsScreen = Robolectric.buildActivity(TaskDetailsActivity.class, details)
                .setup().get();
        assertEquals("clip.bin", ((TextView) detailsScreen.findViewById(R.id.textView_file_name)).getText().toString());
        assertEquals(saveDir().getAbsolutePath(),
                ((TextView) detailsScreen.findViewById(R.id.textView_save_dir)).getText().toString());
        detailsScreen.findViewById(R.id.button_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serverUrl("/clip.bin"), clipboard.getText().toString());
        detailsScreen.findViewById(R.id.button_back).performClick();
        assertTrue(detailsScreen.isFinishing());

        // Entry 3 asks for deletion. Ticking the box also removes the saved file, leaving only the
        // stuck task.
        AlertDialog delete = longPress(1, 3);
        ((CheckBox) delete.findViewById(R.id.checkBox_task_delete_file)).setChecked(true);
        confirm(delete);
        assertEquals(1, taskTab().tasks.size());
        assertFalse(saved.exists());
    }

    /** Serves the bytes under /slow/, in the ranges asked for, 1 KB each 50 ms. */
    void serveSlowly(byte[] bytes) {
        server.createContext("/slow/", exchange -> {
            // Parses a header like bytes=1024-5000, with the end capped at the last byte. For 240
            // KB (245760 bytes), 1024-5000 sends 3977 bytes in four pieces.
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = bytes.length - 1;
            if (range != null) {
                String[] ends = range.substring("bytes=".length()).split("-");
                start = Integer.parseInt(ends[0]);
                end = Math.min(end, Integer.parseInt(ends[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            // 206 for a range request and 200 for the whole file; the declared length matches what
            // is sent.
            exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int p = start; p <= end; p += 1024) {
                    out.write(bytes, p, Math.min(1024, end + 1 - p));
                    out.flush();
                    // The pause keeps a download running long enough for the toolbar to stop it
                    // midway.
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // the app hung up
            }
        });
    }

    /** Touches the box of a row as a finger does. */
    void tick(int row) {
        ListView list = taskList();
        // A new view for the row comes from the adapter and gets an ACTION_DOWN at (1, 1), which
        // the test relies on to tick that row.
        list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox_choose)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void toolbarStopsStartsAndDeletesTheTickedTasks() throws Exception {
        launch();
        byte[] bytes = content(240 * 1024);
        serveSlowly(bytes);
        DownloadTask first = addLink(serverUrl("/slow/first.bin"));
        DownloadTask second = addLink(serverUrl("/slow/second.bin"));

        // rows are newest first: row 1 is the first task
        tick(1);
        // Stop acts only on ticked tasks: the first is cancelled and the second keeps running.
        taskTab().findViewById(R.id.button_stop).performClick();
        assertTrue(first.isCancelled());
        assertFalse(second.isCancelled());

        tick(0);
        taskTab().findViewById(R.id.button_start).performClick();
        // Start replaces the stopped first task, still at index 0, with a new task. The second
        // stays the same object.
        DownloadTask again = (DownloadTask) taskTab().tasks.get(0);
        assertNotSame(first, again);
        assertSame(second, taskTab().tasks.get(1));
        File saved = new File(saveDir(), "first.bin");
        waitSaved(again, saved);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        tick(0);
        // Toolbar delete removes the task but keeps its downloaded file.
        taskTab().findViewById(R.id.button_delete).performClick();
        assertEquals(1, taskTab().tasks.size());
        assertSame(second, taskTab().tasks.get(0));
        assertTrue(saved.exists());
    }

    @Test
    public void tapOnAFinishedApkInstallsIt() throws Exception {
        launch();
        DownloadTask task = addDownload("tool.apk", content(2048));
        File saved = new File(saveDir(), "tool.apk");
        waitSaved(task, saved);
        // Earlier started activities are cleared, so the next one read is the install request.
        shadowOf(app()).clearNextStartedActivities();

        // Row 0 is the finished apk; tapping it opens the file with the package-archive type.
        taskList().performItemClick(null, 0, 0);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void longPressOnToolbarButtonsNamesThem() throws Exception {
        launch();
        int[][] buttons = {{R.id.button_addtask, R.string.task_add_label},
                {R.id.button_scan, R.string.task_scan_label},
                {R.id.button_importtask, R.string.task_import_label}};
        for (int[] button : buttons) {
            // A long click shows the button's label as a toast.
            taskTab().findViewById(button[0]).performLongClick();
            assertEquals(main.getString(button[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void notificationCountsTasksFinishedAndFailed() throws Exception {
        launch();
        URL url = new URL("http://127.0.0.1/x.bin");
        DownloadTask a = new DownloadTask(url, "a");
        DownloadTask b = new DownloadTask(url, "b");
        DownloadTask c = new DownloadTask(url, "c");
        // Tasks go straight into TaskNotifier with no download running, so only the text format is
        // checked.
        TaskNotifier.tasks.add(a);
        TaskNotifier.tasks.add(b);
        TaskNotifier.tasks.add(c);
        TaskNotifier.updateNotification();
        assertEquals("3 downloads", notificationText());
        TaskNotifier.failedTasks.add(b);
        TaskNotifier.updateNotification();
        // With failures but nothing finished, the completed count still shows as 0.
        assertEquals("3 downloads, 0 completed, 1 failed", notificationText());
        TaskNotifier.failedTasks.clear();
        TaskNotifier.finishedTasks.add(a);
        TaskNotifier.updateNotification();
        // With nothing failed, the failed part is left out.
        assertEquals("3 downloads, 1 completed", notificationText());
        TaskNotifier.failedTasks.add(b);
        TaskNotifier.updateNotification();
        assertEquals("3 downloads, 1 completed, 1 failed", notificationText());
        TaskNotifier.finishedTasks.clear();
        TaskNotifier.failedTasks.add(a);
        TaskNotifier.failedTasks.add(c);
        TaskNotifier.updateNotification();
        // When every task has failed (b, a and c), the completed part is left out.
        assertEquals("3 downloads, 3 failed", notificationText());
        TaskNotifier.tasks.clear();
        TaskNotifier.failedTasks.clear();
        TaskNotifier.updateNotification();
        // With no tasks the text is empty, not absent; notificationText returns null only when
        // nothing is posted.
        assertEquals("", notificationText());
    }

    @Test
    public void linkFromAnotherAppQueuesATaskOnce() throws Exception {
        writeServerFile("page.zip", content(1000));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl("/page.zip")));
        List<android.content.pm.ResolveInfo> handlers = app().getPackageManager().queryIntentActivities(view, 0);
        // MonitorActicity must be the first handler for a plain http view intent.
        assertEquals(MonitorActicity.class.getName(), handlers.get(0).activityInfo.name);

        Robolectric.buildActivity(MonitorActicity.class, view).setup();
        assertEquals(app().getString(R.string.task_added), ShadowToast.getTextOfLatestToast());
        assertEquals(AppService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        DownloadTask task = (DownloadTask) TaskNotifier.tasks.get(0);
        waitSaved(task, new File(saveDir(), "page.zip"));

        // The same link again shows the already-exists toast and adds no task.
        Robolectric.buildActivity(MonitorActicity.class, view).setup();
        assertEquals(app().getString(R.string.task_exist_mention), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TaskNotifier.tasks.size());
    }

    @Test
    public void downloaderBroadcastsShowTheirToasts() {
        String[][] messages = {{"INVALID_URL", "链接无效"}, {"CONNECTION_FAILD", "连接资源失败"},
                {"FILE_EXIST", "已存在相同名称的文件"}, {"DOWNLOAD_COMPLETED", "文件下载完成"}};
        for (String[] message : messages) {
            // Each name is appended to the shared action prefix. The toast may come later, so it
            // is awaited.
            app().sendBroadcast(new Intent("org.android.filedownloader.action." + message[0]));
            waitFor(() -> message[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
