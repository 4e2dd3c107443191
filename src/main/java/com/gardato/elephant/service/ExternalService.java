/*
 * Hands the same ExternalBinder, built with this service, to every client that binds.
 */
package com.gardato.elephant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that other apps bind to
 */
public class ExternalService extends Service {

	private ExternalBinder binder = new ExternalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
