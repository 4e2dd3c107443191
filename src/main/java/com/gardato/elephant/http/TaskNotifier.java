/*
 * Keeps the task, finished and failed collections as shared static state and turns their sizes
 * into a single status notification. updateNotification first starts AppService, then picks a
 * summary string from the three counts and posts it with an intent that opens MainActivity.
 */
package com.gardato.elephant.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardato.elephant.App;
import com.gardato.elephant.MainActivity;
import com.gardato.elephant.R;
import com.gardato.elephant.service.AppService;

import java.util.ArrayList;
import java.util.HashSet;

public class TaskNotifier {
	public static ArrayList tasks = new ArrayList();
	
	public static HashSet finishedTasks = new HashSet(10);
	public static HashSet failedTasks = new HashSet(10);

	public static void startService() {
		Intent intent = new Intent(App.instance, AppService.class);
		App.instance.startService(intent);
	}

	public static void updateNotification() {
		// Runs before every update; starting a service that is already running only delivers
		// another start request to it.
		startService();
		int taskCount = tasks.size();
		int finishedTaskCount = finishedTasks.size();
		int failedTaskCount = failedTasks.size();
		String appName = App.instance.getResources().getString(R.string.app_name);

		String text = null;
		String content;
		// 如果任务完成和任务失败都为0，则只显示任务数量。
		if ((finishedTaskCount == 0) && (failedTaskCount == 0)) {
			text = String.format(App.instance.getResources().getString(R.string.task_count), taskCount);
		}
		// 如果任务完成的数目大于0，或有失败但还有任务未结束
		else if ((finishedTaskCount > 0 || failedTaskCount < taskCount) && (finishedTaskCount < taskCount)) {
			// 如果失败任务为0。显示任务数量与完成数量
			if (failedTaskCount == 0) {
				text = String.format(App.instance.getResources().getString(R.string.task_count_completed), taskCount, finishedTaskCount);
			} else {
				// Example: 5 tasks with 2 finished and 1 failed reach this line, and so do 3 tasks
				// with 1 finished and 2 failed, since finished is below the task count.
				text = String.format(App.instance.getResources().getString(R.string.task_count_part), taskCount, finishedTaskCount, failedTaskCount);
			}

		}
		// 如果完成任务数量 == 任务数量，那么说明全部任务已经各成。
		else if (finishedTaskCount == taskCount) {
			// Example: 3 tasks with 3 finished fail the previous test because finished is not
			// below the task count, and land here.
			text = App.instance.getResources().getString(R.string.task_completed);
		}
		// 如果失败任务 == 任务数量，那么说明全部任务都已经失败了。
		else if (failedTaskCount == taskCount) {
			// Example: 3 tasks, 0 finished, 3 failed: the earlier tests fail because nothing
			// finished and failed is not below the task count.
			text = String.format(App.instance.getResources().getString(R.string.task_count_terminated), taskCount, failedTaskCount);
		}
		// With no tasks the notification body is empty, whatever text was built above.
		if (taskCount == 0) {
			content = "";
		} else {
			content = text;
		}
		Intent intent = new Intent(App.instance, MainActivity.class);

		// The existing pending intent is reused with the new extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(App.instance, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.app_icon, appName, System.currentTimeMillis());

		notification.setLatestEventInfo(App.instance, appName, content, pendingIntent);

		// The fixed id 100000 makes each call replace the same notification.
		notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
		((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100000, notification);
	}
}
