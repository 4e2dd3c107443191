/*
 * Manages the download-task screen. It lists the tasks in TaskNotifier's static list, creates
 * tasks from the add-task screen's result or from an imported list file, and stops, restarts or
 * removes tasks by list position. The list and the finished and failed sets are the shared
 * TaskNotifier collections, so tasks added elsewhere appear here, and each change here is followed
 * by TaskNotifier.updateNotification. While the screen is in front, a Timer runs a
 * RefreshTimerTask every 2000 ms. The clicks, touches and the delayed scan are handled by separate
 * classes built with this activity.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.gardato.elephant.adapter.TaskListAdapter;
import com.gardato.elephant.model.DownloadInfo;
import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.http.FileUtils;
import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.service.DownloadTask;
import com.gardato.elephant.util.UrlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;

public class DownloadActivity extends Activity {

    /** request codes for started activities **/
    static final int ACTIVITY_REQUEST_SCAN = 1;
    /**
     * The open-file result must carry the chosen file's path in the "file" extra, which
     * importTasks reads.
     */
    static final int ACTIVITY_REQUEST_OPENFILE = 2;
    /**
     * The add-task result must carry a serializable DownloadInfo in the "task_info" extra.
     */
    static final int ACTIVITY_REQUEST_ADDTASK = 3;

    /**
     * Set to this activity in onCreate and null before that, so the methods that use it must not
     * run earlier.
     */
    Context context;

    /** views **/
    private ImageButton scanButton;
    private ImageButton addTaskButton;
    private ImageButton importTaskButton;

    private ImageButton startButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton deleteButton;

    private ListView taskListView;
    TaskListAdapter taskAdapter;
    /**
     * Recreated on each startRefreshTimer call, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    Timer refreshTimer;
    private RefreshTimerTask refreshTask;
    /**
     * Set true when a task is first added, imported or restarted, so those paths start the timer
     * only once. onPause and onStop cancel the timer without clearing this flag, and onResume
     * restarts the timer based on the task count instead.
     */
    boolean timerRunning = false;

    /** download task information **/
    public ArrayList tasks = TaskNotifier.tasks;
    /**
     * Aliases the shared TaskNotifier sets, so membership changes here are seen by every other
     * user of those sets.
     */
    public HashSet finishedTasks = TaskNotifier.finishedTasks;
    /**
     * restartTask and removeTask clear a task from both sets.
     */
    public HashSet failedTasks = TaskNotifier.failedTasks;

    Handler handler = new DownloadHandler(this);

    private View.OnClickListener clickListener = new DownloadClickListener(this);
    private View.OnLongClickListener longClickListener = new DownloadLongClickListener(this);

    /**
     * setContentView runs first, because every findViewById below needs the inflated layout. Only
     * the three top buttons get the long-click listener. The adapter wraps the shared tasks list
     * itself, so calling notifyDataSetChanged after a list change is enough to redraw.
     */
    private void initViews() {

        setContentView(R.layout.tasks);

        scanButton = (ImageButton) findViewById(R.id.button_scan);
        addTaskButton = (ImageButton) findViewById(R.id.button_addtask);
        importTaskButton = (ImageButton) findViewById(R.id.button_importtask);

        startButton = (ImageButton) findViewById(R.id.button_start);
        pauseButton = (ImageButton) findViewById(R.id.button_pause);
        stopButton = (ImageButton) findViewById(R.id.button_stop);
        deleteButton = (ImageButton) findViewById(R.id.button_delete);

        taskListView = (ListView) findViewById(R.id.listView_task);

        scanButton.setOnClickListener(clickListener);
        addTaskButton.setOnClickListener(clickListener);
        importTaskButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        scanButton.setOnLongClickListener(longClickListener);
        addTaskButton.setOnLongClickListener(longClickListener);
        importTaskButton.setOnLongClickListener(longClickListener);

        taskAdapter = new TaskListAdapter(this, tasks);

        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(new DownloadItemClickListener(this));
        taskListView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        taskListView.setOnTouchListener(new TaskListTouchListener(this));

    }

    /**
     * Cancels a task that is not completed, then refreshes the notification; completed tasks are
     * left untouched.
     */
    final void stopTask(int position) {

        DownloadTask task = (DownloadTask) tasks.get(position);

        if (!task.completed) {

            task.cancel();

            TaskNotifier.updateNotification();

        }

    }

    /**
     * Add a download task to the download list.
     *
     * @param info
     */
    private void addTask(DownloadInfo info) {

        // A null DownloadInfo, for example from a result without the "task_info" extra, adds
        // nothing. The task is started before it is added to the list, and no duplicate-URL check
        // is made here.
        if (info != null) {

            URL url = info.url;
            String referer = info.referer;
            String fileName = info.name;
            File saveDirectory = info.saveDir;

            DownloadTask task = new DownloadTask(url, referer, fileName, saveDirectory);

            task.start();

            tasks.add(task);

            taskAdapter.notifyDataSetChanged();

            TaskNotifier.updateNotification();

        }

    }

    /**
     * Deletes both the finished file and the partial download, which uses the same name plus
     * ".dtmp". For a task named a.zip, saveDir/a.zip and saveDir/a.zip.dtmp are removed if they
     * exist. A null task, a missing directory or an empty name deletes nothing. The task is
     * neither cancelled nor removed from the list here.
     */
    final void deleteTaskFiles(DownloadTask task) {

        if (task != null) {

            File saveDir = task.getSaveDir();
            String fileName = task.getFileName();

            if (saveDir != null && fileName != null && fileName.length() != 0) {

                File file = new File(saveDir, fileName);
                File tmpFile = new File(saveDir, fileName + ".dtmp");

                if (file.exists()) {
                    file.delete();
                }

                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

            }

        }

    }

    /**
     * Reads one task per line in the form url;name, where the name is optional and anything after
     * a second semicolon is ignored. A line " U ; N " gives the url U and the name N, and a line
     * without a semicolon gives an empty name. A line is skipped if its url fails
     * UrlUtil.isValidUrl or equals the URL string of a task already listed. A null or empty path,
     * or a path that is not a regular file, imports nothing.
     */
    private void importTasks(String filePath) throws IOException {

        BufferedReader bufferedReader = null;

        if (filePath != null && filePath.length() != 0) {

            File file = new File(filePath);

            if (file.isFile()) {

                bufferedReader = new BufferedReader(new FileReader(file));

                String line = null;
                String[] parts = null;
                String url = "";
                String fileName = "";

                while ((line = bufferedReader.readLine()) != null) {

                    parts = line.split(";");
                    url = parts[0].trim();
                    fileName = parts.length > 1 ? parts[1].trim() : "";

                    if (UrlUtil.isValidUrl(url)) {

                        boolean exists = false;

                        // Each imported task joins the list at once, so a url repeated later in
                        // the same file is found here and skipped.
                        for (int i = 0; i < tasks.size(); i++) {

                            DownloadTask task = (DownloadTask) tasks.get(i);

                            if (url.equals(task.url.toString())) {
                                exists = true;
                                break;
                            }

                        }

                        if (!exists) {

                            // A MalformedURLException here is an IOException and leaves the
                            // method, and tasks added from earlier lines stay in the list.
                            URL u = new URL(url);

                            DownloadTask task = new DownloadTask(u, fileName);

                            tasks.add(task);
                            taskAdapter.notifyDataSetChanged();

                            task.start();

                            TaskNotifier.updateNotification();

                        }

                    }

                }

            }

        }

        if (bufferedReader != null) {
            bufferedReader.close();
        }

    }

    /**
     * Start a timer to notify the UI to refresh the download views.
     */
    private void startRefreshTimer() {

        // Cancelling any earlier timer and task first means repeated calls leave only one refresh
        // running. A cancelled TimerTask cannot be scheduled again, so both are rebuilt.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        refreshTimer = new Timer();
        refreshTask = new RefreshTimerTask(this);

        // Runs first with no delay, then every 2000 ms on the Timer's own background thread rather
        // than the UI thread.
        refreshTimer.schedule(refreshTask, 0, 2000);

    }

    /**
     * Restart download task at the specified position.
     *
     * @param position
     */
    final void restartTask(int position) {

        DownloadTask oldTask = (DownloadTask) tasks.get(position);

        if (oldTask != null && !oldTask.isCancelled()) {
            oldTask.cancel();
        }

        // Clearing both sets means the restarted task is not counted as finished or failed, and
        // the sets do not keep the replaced object.
        finishedTasks.remove(oldTask);
        failedTasks.remove(oldTask);

        URL url = oldTask.url;
        String referer = oldTask.referer;
        String fileName = oldTask.getFileName();
        File saveDir = oldTask.getSaveDir();

        // A fresh task object is built from the old task's URL, referer, name and directory, with
        // overwrite set to true.
        DownloadTask newTask = new DownloadTask(url, referer, fileName, saveDir);
        newTask.overwrite = true;

        // The new task replaces the old one in place, so it keeps the same list position and no
        // other position shifts.
        tasks.set(position, newTask);

        newTask.start();

        if (!timerRunning) {
            startRefreshTimer();
            timerRunning = true;
        }

        TaskNotifier.updateNotification();

    }

    /**
     * Open add task activity.
     */
    final void openAddTask() {

        Intent intent = new Intent(context, AddTaskActivity.class);

        startActivityForResult(intent, ACTIVITY_REQUEST_ADDTASK);

    }

    /**
     * Remove the download task at the specified position.
     *
     * @param position
     */
    final void removeTask(int position) {

        // The task is cancelled and dropped from both sets before it leaves the list. Each later
        // task then moves down one index, so the task at 3 becomes 2.
        DownloadTask task = (DownloadTask) tasks.get(position);
        task.cancel();

        finishedTasks.remove(task);
        failedTasks.remove(task);

        tasks.remove(position);
        taskAdapter.notifyDataSetChanged();

        TaskNotifier.updateNotification();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // After the scan screen returns, the add-task screen opens even when no network type is
        // available (-1); only a toast warns the user.
        if (requestCode == ACTIVITY_REQUEST_SCAN && resultCode == Activity.RESULT_OK) {

            int networkType = AppPrefs.getNetworkType(context);

            if (networkType == -1) {
                Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            }

            openAddTask();

        } else if (requestCode == ACTIVITY_REQUEST_OPENFILE && resultCode == Activity.RESULT_OK) {

            String filePath = intent.getStringExtra("file");

            // Importing requires mounted external storage. An IOException from reading the file or
            // from a bad URL is only printed, so the user sees no message.
            try {

                if (FileUtils.isExternalStorageMounted()) {

                    importTasks(filePath);

                    if (!timerRunning) {
                        startRefreshTimer();
                        timerRunning = true;
                    }

                } else {

                    Toast.makeText(context, R.string.no_external_disk, Toast.LENGTH_SHORT).show();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == ACTIVITY_REQUEST_ADDTASK && resultCode == Activity.RESULT_OK) {

            if (FileUtils.isExternalStorageMounted()) {

                DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("task_info");

                addTask(info);

                if (!timerRunning) {

                    startRefreshTimer();

                    timerRunning = true;

                }

            } else {

                Toast.makeText(context, R.string.no_external_disk, Toast.LENGTH_SHORT).show();

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        initViews();

        // Schedules a DownloadScanRunnable on the handler 2000 ms after creation.
        handler.postDelayed(new DownloadScanRunnable(this), 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press returns false without calling the superclass, so this activity does not
        // handle back itself. Other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // With an empty task list, the refresh timer is not started here.
        if (tasks.size() > 0) {
            startRefreshTimer();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

    }

}
