package com.gardato.elephant.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.gardato.elephant.App;
import com.gardato.elephant.MainActivity;
import com.gardato.elephant.R;
import com.gardato.elephant.service.AppService;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shared static task counters used to build a single ongoing notification.
 */
public class TaskNotifier {
	public static ArrayList tasks = new ArrayList();
	
	public static HashSet finishedTasks = new HashSet(10);
	public static HashSet failedTasks = new HashSet(10);

	public static void startService() {
		Intent _i = new Intent(App.instance, AppService.class);
		App.instance.startService(_i);
	}

	public static void updateNotification() {
		// The service is started on each update; startService on a running service only delivers
		// another start command.
		startService();
		int _taskCount = tasks.size();
		int _finishedTaskCount = finishedTasks.size();
		int _failedTaskCount = failedTasks.size();
		String _appName = App.instance.getResources().getString(R.string.app_name);

		String text = null;
		String str2;
		// 如果任务完成和任务失败都为0，则只显示任务数量。
		if ((_finishedTaskCount == 0) && (_failedTaskCount == 0)) {
			text = String.format(App.instance.getResources().getString(R.string.task_count), _taskCount);
		}
		// 如果任务完成的数目大于0，或有失败但还有任务未结束
		else if ((_finishedTaskCount > 0 || _failedTaskCount < _taskCount) && (_finishedTaskCount < _taskCount)) {
			// 如果失败任务为0。显示任务数量与完成数量
			if (_failedTaskCount == 0) {
				text = String.format(App.instance.getResources().getString(R.string.task_count_completed), _taskCount, _finishedTaskCount);
			} else {
				text = String.format(App.instance.getResources().getString(R.string.task_count_part), _taskCount, _finishedTaskCount, _failedTaskCount);
			}

		}
		// 如果完成任务数量 == 任务数量，那么说明全部任务已经各成。
		else if (_finishedTaskCount == _taskCount) {
			text = App.instance.getResources().getString(R.string.task_completed);
		}
		// 如果失败任务 == 任务数量，那么说明全部任务都已经失败了。
		else if (_failedTaskCount == _taskCount) {
			text = String.format(App.instance.getResources().getString(R.string.task_count_terminated), _taskCount, _failedTaskCount);
		}
		// With zero tasks the text is empty; note that 0 finished equal to 0 tasks is caught by
		// the first branch.
		if (_taskCount == 0) {
			str2 = "";
		} else {
			str2 = text;
		}
		Intent _intent = new Intent(App.instance, MainActivity.class);

		// 134217728 is FLAG_UPDATE_CURRENT, so the existing pending intent is reused with the new
		// extras.
		PendingIntent _pendingIntent = PendingIntent.getActivity(App.instance, 0, _intent, 134217728);

		Notification _notification = new Notification(R.drawable.app_icon, _appName, System.currentTimeMillis());

		_notification.setLatestEventInfo(App.instance, _appName, str2, _pendingIntent);

		// 64 is FLAG_FOREGROUND_SERVICE. The fixed id 100000 makes each call replace the same
		// notification.
		_notification.flags = 64;
		((NotificationManager) App.instance.getSystemService("notification")).notify(100000, _notification);
	}
}
