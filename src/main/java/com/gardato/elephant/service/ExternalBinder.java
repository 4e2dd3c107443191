/*
 * Binder that carries the ExternalService passed in.
 */
package com.gardato.elephant.service;

import android.os.Binder;

class ExternalBinder extends Binder
{
	final ExternalService service;

	ExternalBinder(ExternalService service)
	{
		this.service = service;
	}
}
