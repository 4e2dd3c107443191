/*
 * Binder carrying the AppService passed in, returned when clients bind.
 */
package com.gardato.elephant.service;

import android.os.Binder;

/**
 * Binder for service
 */
public class AppBinder extends Binder
{
	final AppService service;

	public AppBinder(AppService service)
	{
		this.service = service;
	}
}
