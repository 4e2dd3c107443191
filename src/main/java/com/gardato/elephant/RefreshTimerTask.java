package com.gardato.elephant;

import android.os.Message;

import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.service.DownloadTask;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and sorts tasks into failed and finished.
 */
class RefreshTimerTask extends TimerTask {
	final DownloadActivity downloadActivity;

	DownloadTask task;

	@Override
	public void run() {
		for (int i = 0; i < downloadActivity.tasks.size(); i++) {
			task = (DownloadTask) downloadActivity.tasks.get(i);

			// A cancelled task counts as failed only if it had not completed.
			if (task.isFailed() || (task.isCancelled() && !task.completed)) {
				downloadActivity.failedTasks.add(task);
			}

			if (task.completed) {
				downloadActivity.finishedTasks.add(task);
			}
		}

		// Updates go through the activity's handler because run() executes on the timer thread.
		Message m = Message.obtain();
		m.what = 2;
		downloadActivity.handler.sendMessage(m);

		// Work is settled when every task not counted as failed has finished. For example, 5 tasks
		// with 1 failed and 4 finished means done.
		boolean done = downloadActivity.finishedTasks.size() == downloadActivity.tasks.size()
				- downloadActivity.failedTasks.size();

		// Stops the timer from inside its own task, then sends one more refresh.
		if (done) {
			downloadActivity.timerRunning = false;
			downloadActivity.refreshTimer.cancel();
			downloadActivity.refreshTimer = null;
			m = Message.obtain();
			m.what = 2;
			downloadActivity.handler.sendMessage(m);
			TaskNotifier.updateNotification();
		}
	}

	RefreshTimerTask(DownloadActivity activity) {
		downloadActivity = activity;
	}
}
