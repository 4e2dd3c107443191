/*
 * A plain result holder for an HTTP call, plus two shared error texts taken from string resources.
 */
package com.gardato.elephant.net;

import com.gardato.elephant.App;
import com.gardato.elephant.R;

public class HttpResponse {

	/**
	 * Both texts are read when the class is loaded, so App.instance must already be set by then.
	 */
	public static final String connectFailedMessage = App.instance.getResources()
			.getString(R.string.http_connect_failed);

	public static final String networkUnavailableMessage = App.instance.getResources()
			.getString(R.string.network_not_available);

	public int code;
	public boolean cancelled;
	public String message;
	public String data;
	public boolean success;

	public HttpResponse() {
		// A code of -1 marks a response that has not been filled in yet.
		code = -1;
		cancelled = false;
		message = null;
		data = null;
	}
}
