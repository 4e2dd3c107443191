/*
 * Downloads one inclusive byte range of a DownloadTask into the shared temp file. It seeks its own
 * RandomAccessFile to the range start, sends a ranged GET, and writes each buffer while adding its
 * length to the task's shared counter, holding a partial wake lock for the transfer. After its
 * loop each worker checks, under the task's monitor, whether progress reached 100; the first to
 * see it marks the task completed, updates the notification and renames the temp file to the
 * target.
 */
package com.gardato.elephant.service;

import android.content.Context;
import android.os.PowerManager;

import com.gardato.elephant.App;
import com.gardato.elephant.util.CommonUtils;
import com.gardato.elephant.http.TaskNotifier;
import com.gardato.elephant.util.UrlUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thread for download file segment
 */
class DownloadWorker extends Thread
{
	final DownloadTask task;
	URL url;
	String referer;
	long start;
	long end;
	File file;

	// create the new download thread
	DownloadWorker(DownloadTask task, URL url, String referer, File file, long start, long end)
	{
		super();
		this.task = task;
		this.url = url;
		this.referer = referer;
		this.file = file;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run()
	{
		byte[] byteBuffer = new byte[task.bufferKb * 1024];
		RandomAccessFile threadFile = null;
		BufferedInputStream inputStream = null;
		try
		{
			// In rwd mode each content write is flushed to the device; every worker has its own
			// handle and writes only from its own offset.
			threadFile = new RandomAccessFile(file, "rwd");
			threadFile.seek(this.start);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			task.failed = true;
			if (threadFile != null)
			{
				try
				{
					threadFile.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			task.failed = true;
			if (threadFile != null)
			{
				try
				{
					threadFile.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			return;
		}
		long curPos = this.start;
		long segSize = 0;

		PowerManager powerManager = (PowerManager) App.context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "download lock");

		if (wakeLock != null)
		{
			// Reference-counted, so this single acquire is balanced by the single release at the
			// end of run.
			wakeLock.setReferenceCounted(true);
			wakeLock.acquire();
		}

		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(1 * 60 * 1000);
			connection.setReadTimeout(2 * 60 * 1000);
			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent", UrlUtil.USER_AGENT);
			connection.setRequestProperty("Referer", referer);
			// Range bounds are inclusive, so bytes=0-3 asks for four bytes.
			connection.setRequestProperty("Range", "bytes=" + this.start + "-" + this.end);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();

			System.out.println("ResponseCode ----" + connection.getResponseCode());

			inputStream = new BufferedInputStream(connection.getInputStream());

			int len = 0;
			while ((len = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1)
			{
				// Checked after a read, so the buffer read when cancellation is seen is never
				// written.
				if (task.cancelled) break;

				curPos += len;
				// curPos begins at this worker's offset, so exceeding totalSize means data beyond
				// the expected length; the worker then takes its own bytes back out of the shared
				// count and sets overflow, which makes getProgress wait for finished.
				if (curPos > task.totalSize)
				{
					task.downloadedBytes.addAndGet(-segSize);
					task.overflow = true;
					break;
				}
				else
				{
					threadFile.write(byteBuffer, 0, len);
					task.downloadedBytes.addAndGet(len);
					segSize += len;
				}

				// finished needs a single worker's own byte count to reach the whole size.
				if (segSize >= task.totalSize) task.finished = true;
			}

			// The first worker that sees 100% replaces any existing target file with the temp file;
			// a later one would delete the renamed file.
			synchronized (task)
			{
				if (task.getProgress() == 100 && !task.completed)
				{
					task.completed = true;
					TaskNotifier.updateNotification();
					if (task.targetFile.exists()) task.targetFile.delete();
					CommonUtils.renameFile(file, task.targetFile);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			task.failed = true;
		}
		finally
		{
			System.out.println(" threadCache = " + task.bufferKb);
			System.out.println(" threadNumber = " + task.threadCount);
			String connectionText = (connection == null) ? "null" : connection.toString();
			System.out.println("terminateCount " + task.failed);
			System.out.println(connectionText);
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (connection != null)
			{
				connection.disconnect();
			}
			if (threadFile != null)
			{
				try
				{
					threadFile.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Reached after finally on success or IOException; the earlier file-open failures return
		// before the lock exists.
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}
}
