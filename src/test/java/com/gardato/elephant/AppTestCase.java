/*
 * Base class for tests that drive the real app under Robolectric. Before each test it points
 * external storage at one temp folder shared by the whole run and empties it, starts a StubServer
 * on a free port over a fresh data folder, publishes that server through the elephant.server
 * system property and clears the three TaskNotifier lists; after each test the server is stopped.
 * The helpers launch the launcher activity, pass activity results between screens, wait on the
 * main looper for background work, write the files the server serves and build URLs on it. Tests
 * call launch before using main, controller or taskTab.
 */
package com.gardato.elephant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.gardato.elephant.http.TaskNotifier;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app as Android starts it, with storage mounted and the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** One folder for the whole run: AppConfig reads the storage path once. */
    static final File STORAGE = tempDir("storage");

    HttpServer server;
    File serverData;
    MainActivity main;
    ActivityController<? extends Activity> controller;

    static File tempDir(String name) {
        try {
            return Files.createTempDirectory(name).toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void startHost() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is emptied instead of recreated, so the path AppConfig has already read stays
        // valid.
        deleteContents(STORAGE);
        serverData = tempDir("server");
        // Port 0 lets the system pick a free port, and the real port is read back from getAddress
        // for the URL.
        server = StubServer.start(0, serverData);
        System.setProperty("elephant.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // These TaskNotifier lists are static, so tasks from one test would otherwise still be
        // there in the next.
        TaskNotifier.tasks.clear();
        TaskNotifier.finishedTasks.clear();
        TaskNotifier.failedTasks.clear();
    }

    @After
    public void stopHost() {
        server.stop(0);
    }

    static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a plain file, which ends the recursion; the folder passed in is
        // kept and only its contents are removed.
        for (int i = 0; files != null && i < files.length; i++) {
            deleteContents(files[i]);
            files[i].delete();
        }
    }

    /** The launcher activity, found through the manifest's MAIN/LAUNCHER intent. */
    MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardato.elephant");
        // Loads whatever class the manifest names; the cast below makes the test fail if the
        // launcher is not MainActivity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        main = (MainActivity) controller.get();
        return main;
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands a finished screen's result to the activity that started it for this request. */
    static void returnResult(Activity finished, Intent request, Activity starter) {
        // Passes the result code and intent that the finished activity's shadow recorded to the
        // activity that started it.
        shadowOf(starter).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

        DownloadActivity taskTab() {
        // "Task" is the tag under which the main activity's local activity manager holds the
        // DownloadActivity.
        return (DownloadActivity) main.getLocalActivityManager().getActivity("Task");
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) {
        // The limit is 20 seconds; each pass runs queued main-looper work, checks the condition,
        // then sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void writeServerFile(String name, String text) throws Exception {
        writeServerFile(name, text.getBytes("UTF-8"));
    }

    void writeServerFile(String name, byte[] bytes) throws Exception {
        Files.write(new File(serverData, name).toPath(), bytes);
    }

    String serverUrl(String path) {
        return System.getProperty("elephant.server") + path;
    }
}
