/*
 * Runs as a foreground service: onCreate stores the service itself as its context and posts a
 * status-bar notification, onBind hands every client the same binder holding this service, and
 * onDestroy leaves the foreground and removes that notification.
 */
package com.gardato.elephant.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gardato.elephant.MainActivity;
import com.gardato.elephant.R;

/**
 * App and notification service
 */
public class AppService extends Service {

	private Context context;
	private AppBinder binder = new AppBinder(this);

	/**
	 * Show App notification in status bar while service is running
	 */
	public void showNotification() {
		// Make the service forground
		String tickerText = getResources().getString(R.string.app_name);
		// Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses a matching
		// pending intent, replacing its extras with this one's.
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.app_icon, tickerText, System.currentTimeMillis());
		notification.setLatestEventInfo(context, tickerText, "", pendingIntent);
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		this.startForeground(100000, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before showNotification, which builds its intent and notification from this
		// field.
		context = this;
		showNotification();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing true removes the notification when the service leaves the foreground.
		this.stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it for memory.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
