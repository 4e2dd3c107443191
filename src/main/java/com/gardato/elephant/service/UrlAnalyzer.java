/*
 * Probes a URL on its own thread to find a file name and size for a new download, then reports by
 * broadcasting the URL_ANALYZE action. Each broadcast carries this thread's hashCode as task_code,
 * so a receiver can match it to the analyzer it started. get_name is true only when a non-empty
 * name was found, and only then are name and size added.
 */
package com.gardato.elephant.service;

import android.content.Context;
import android.content.Intent;

import com.gardato.elephant.util.UrlUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;

public class UrlAnalyzer extends Thread
{
	private Context context;
	private URL url;
	private String referer;
	private String fileName;
	private HttpURLConnection connection;
	private boolean cancelled = false;
	private int size = 0;

	public UrlAnalyzer(Context context, URL url, String referer)
	{
		super();
		this.context = context;
		this.url = url;
		this.referer = referer;
	}

	public int getSize()
	{
		return size;
	}

	@Override
	public void run()
	{
		// A null URL is reported as a failure without any network access.
		if (url == null)
		{
			Intent intent = new Intent();
			intent.setAction("com.gardato.elephant.action.URL_ANALYZE");
			intent.putExtra("task_code", this.hashCode());
			intent.putExtra("get_name", false);
			context.sendBroadcast(intent);
		}
		else
		{
			try
			{
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.setUseCaches(true);
				connection.setConnectTimeout(1 * 60 * 1000);
				connection.setReadTimeout(1 * 60 * 1000);
				connection.setInstanceFollowRedirects(true);
				connection.setRequestProperty("User-Agent", UrlUtil.USER_AGENT);
				// referer
				connection.setRequestProperty("Referer", referer);
				connection.connect();

				String contentDisposition = connection.getHeaderField("Content-Disposition");
				String contentLocation = connection.getHeaderField("Content-Location");
				// Stays -1 when the server sends no length, and is broadcast as is.
				this.size = connection.getContentLength();
				// The connection's URL read after connecting, with percent-escapes decoded as
				// UTF-8, so names taken from its tail come out readable.
				String finalURL = URLDecoder.decode(connection.getURL().toString(), "UTF-8");
				String charset = UrlUtil.getCharset(connection.getContentType());// charset from the Content-Type header

				// get name
				if (charset != null && charset.toUpperCase().equals("UTF-8"))
				{
					fileName = UrlUtil.resolveFileName(contentDisposition, contentLocation);
				}
				else
				{
					fileName = UrlUtil.getFileNameFromUrl(finalURL);// get name from tail of url
					if (!fileName.matches(".+\\.\\w+"))
					{
						fileName = UrlUtil.resolveFileName(contentDisposition, contentLocation);
					}
				}

				// A second pass through the URL tail and then the headers when the first choice
				// gave nothing.
				if (fileName == null || fileName.equals(""))
				{
					fileName = UrlUtil.getFileNameFromUrl(finalURL); // get name from tail of url
					if (!fileName.matches(".+\\.\\w+"))
					{
						fileName = UrlUtil.resolveFileName(contentDisposition, contentLocation);
					}
				}
			}
			catch (ProtocolException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// An exception above leaves fileName null, which is reported here as a failure.
			if (fileName == null) fileName = "";
			if (!fileName.equals(""))
			{
				Intent intent = new Intent();
				intent.setAction("com.gardato.elephant.action.URL_ANALYZE");
				intent.putExtra("task_code", this.hashCode());
				intent.putExtra("name", fileName);
				intent.putExtra("size", this.size);
				intent.putExtra("get_name", true);
				context.sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("com.gardato.elephant.action.URL_ANALYZE");
				intent.putExtra("task_code", this.hashCode());
				intent.putExtra("get_name", false);
				context.sendBroadcast(intent);
			}

			if (connection != null)
			{
				connection.disconnect();
				connection = null;
			}
		}
	}

}
