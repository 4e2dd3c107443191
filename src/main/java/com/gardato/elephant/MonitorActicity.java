/*
 * Adds a download for a URL given as the launching intent's data, then closes without showing a
 * layout. A valid URL string is compared with the URL string of each task in TaskNotifier's shared
 * list. If none matches, a task with an empty name is created, added and started, the TaskNotifier
 * service is started, and a toast confirms. Otherwise a toast says the task already exists.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.service.DownloadTask;
import com.gardato.elephant.util.UrlUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MonitorActicity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();

        if (data != null) {

            String urlString = data.toString();

            if (UrlUtil.isValidUrl(urlString)) {

                boolean exists = false;

                ArrayList tasks = TaskNotifier.tasks;

                for (int i = 0; i < tasks.size(); i++) {

                    DownloadTask task = (DownloadTask) tasks.get(i);

                    if (urlString.equals(task.url.toString())) {

                        exists = true;
                        break;

                    }

                }

                if (!exists) {

                    try {

                        URL url = new URL(urlString);

                        DownloadTask task = new DownloadTask(url, "");

                        TaskNotifier.tasks.add(task);

                        task.start();

                        Toast.makeText(this, R.string.task_added, Toast.LENGTH_SHORT).show();

                        TaskNotifier.startService();

                    } catch (MalformedURLException e) {

                        e.printStackTrace();

                    }

                } else {

                    Toast.makeText(this, R.string.task_exist_mention, Toast.LENGTH_SHORT).show();

                }

            }

        }

        // Reached whether or not a task was added, so the activity closes after its single pass.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
