package com.gardato.elephant;

import android.app.Application;
import android.content.Context;

import com.gardato.elephant.util.ExceptionReporter;

/**
 * Application class named in the manifest; the static helpers reach the app through it.
 */
public class App extends Application {

    public static App instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, because static helpers such as FileUtils and UrlUtil read instance and
        // context.
        instance = this;
        context = getApplicationContext();

        // The main thread's own handler: ExceptionReporter forwards to the default one.
        Thread.currentThread().setUncaughtExceptionHandler(new ExceptionReporter(this));

    }

}
