/*
 * Prepares one download and splits it among DownloadWorker threads. run opens a connection only to
 * read the file name and length, checks that external storage is mounted and that the save
 * directory and files stay under the configured storage path, and creates the target file and an
 * empty .dtmp temp file. It then starts one worker per byte range and returns without joining
 * them. Workers update this object's shared fields (downloadedBytes, failed, overflow, finished,
 * completed), so callers poll its progress and flags.
 */
package com.gardato.elephant.service;

import android.os.Environment;

import com.gardato.elephant.util.CommonUtils;
import com.gardato.elephant.http.AppConfig;
import com.gardato.elephant.http.AppPrefs;
import com.gardato.elephant.util.StorageUtil;
import com.gardato.elephant.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Object for download task
 */
public class DownloadTask extends Thread implements Serializable
{
	private HttpURLConnection connection;
	public URL url;
	public String referer;
	public File saveDir;
	public String fileName;
	public boolean failed = false;
	public boolean resumed = false;
	public AtomicLong downloadedBytes = new AtomicLong(0);
	public boolean finished;
	public boolean completed = false;
	public boolean cancelled = false;
	public boolean overwrite = false;
	public int status = -2;
	public long[] segmentSizes = new long[4];

	private File tempFile;
	File targetFile;
	public String sizeText;
	public boolean overflow;
	private long startTime;
	int threadCount = AppPrefs.getTaskThread();
	int bufferKb = AppPrefs.getTaskThreadCache();

	long totalSize = 0;

	public DownloadTask(URL url, String fileName)
	{
		super();
		this.url = url;
		this.fileName = fileName;
	}

	public DownloadTask(URL url, String referer, String fileName, File saveDir)
	{
		this.url = url;
		this.referer = referer;
		this.fileName = fileName;
		this.saveDir = saveDir;
	}

	private void disconnectQuietly(HttpURLConnection urlConnection)
	{
		if (urlConnection != null) urlConnection.disconnect();
	}

	/**
	 * Compares canonical paths, so .. segments are resolved first; the trailing separator keeps
	 * /sd/dl from matching /sd/dl2/x.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public boolean isFailed()
	{
		return failed;
	}

	public int getProgress()
	{
		int progress = 0;
		if (this.totalSize > 0)
		{
			// After an overflow the byte count no longer matches the file, so progress stays 0
			// until finished is set, then jumps to 100.
			if (overflow)
			{
				if (finished) progress = 100;
			}
			else
			{
				// Example: 750 of 1000 bytes gives 75.
				progress = (int) (downloadedBytes.get() * 100 / totalSize);
			}
		}
		return progress;
	}

	public String getRemainingTime()
	{
		String remainingTime = "";
		if (cancelled || completed) return remainingTime;

		long downloaded = downloadedBytes.get();
		// No estimate until more than 100 KB has arrived, which also keeps the divisor above zero.
		if (downloaded <= 100 * 1024) return remainingTime;
		long timeSpent = System.currentTimeMillis() - startTime;
		// Scales elapsed time by remaining over downloaded bytes: 10 s for 1 MB with 3 MB left
		// gives 30 s.
		long timeRemain = timeSpent * (totalSize - downloaded) / downloaded;
		remainingTime = CommonUtils.formatDuration(timeRemain);
		return remainingTime;
	}

	public String getDownloadedText()
	{
		return StorageUtil.formatSize(downloadedBytes.get());
	}

	public String getFileName()
	{
		return fileName;
	}

	public File getSaveDir()
	{
		return saveDir;
	}

	/**
	 * Cancel the task
	 */
	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	@Override
	public void run()
	{
		try
		{
			// This connection only supplies response headers; each worker opens its own ranged
			// connection.
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setUseCaches(true);
			connection.setConnectTimeout(1 * 60 * 1000);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("User-Agent", UrlUtil.USER_AGENT);
			// referer
			connection.setRequestProperty("Referer", referer);
			connection.connect();
		}
		catch (ProtocolException e)
		{
			e.printStackTrace();
			failed = true;
			disconnectQuietly(connection);
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failed = true;
			disconnectQuietly(connection);
			return;
		}

		String path = Environment.getExternalStorageState();
		if (!path.equals(Environment.MEDIA_MOUNTED))
		{
			failed = true;
			disconnectQuietly(connection);
			return;
		}

		// get filename for new task
		if (fileName == null || fileName.equals("")) fileName = UrlUtil.getFileName(connection);

		// get the save dir for new task
		if (saveDir == null)
		{
			String storePath = AppPrefs.getDefaultSaveDir();
			// Falls back to EpDownload on external storage when no default is saved or it lies
			// outside AppConfig.storagePath, compared ignoring case.
			if (storePath == null || storePath.length() == 0 || !storePath.toLowerCase().startsWith(AppConfig.storagePath.toLowerCase()))
			{
				saveDir = new File(Environment.getExternalStorageDirectory(), "/EpDownload");
			}
			else
			{
				saveDir = new File(storePath);
			}
		}
		else
		{
			// A directory the caller supplied outside the storage path fails the task instead of
			// being replaced.
			if (!saveDir.getAbsolutePath().toLowerCase().startsWith(AppConfig.storagePath.toLowerCase()))
			{
				failed = true;
				disconnectQuietly(connection);
				return;
			}
		}

		if (!saveDir.exists()) saveDir.mkdirs();

		try
		{
			targetFile = new File(saveDir, fileName);
			// Both the target and its temp file must resolve inside saveDir, so a name holding
			// path segments cannot reach outside it.
			if (!isInsideDir(saveDir, targetFile) || !isInsideDir(saveDir, new File(saveDir, fileName + ".dtmp")))
			{
				failed = true;
				disconnectQuietly(connection);
				return;
			}
			if (targetFile.exists())
			{
				// With overwrite set, the existing file stays until a worker replaces it on
				// completion.
				if (!overwrite)
				{
					File uniqueFile = CommonUtils.makeUniqueFile(targetFile);
					if (uniqueFile == null)
					{
						failed = true;
						disconnectQuietly(connection);
						return;
					}
					else
					{
						targetFile = uniqueFile;
						targetFile.createNewFile();

						resumed = true;
						fileName = targetFile.getName();
					}
				}
			}
			else
			{
				targetFile.createNewFile();
			}
			tempFile = new File(saveDir, fileName + ".dtmp");
			// Any leftover temp file is dropped, so every run starts from an empty file.
			if (tempFile.exists()) tempFile.delete();
			tempFile.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failed = true;
			disconnectQuietly(connection);
			return;
		}

		startTime = System.currentTimeMillis();

		downloadedBytes.set(0);
		// getContentLength gives -1 when the length is unknown; then no workers start and
		// getProgress stays 0.
		totalSize = connection.getContentLength();
		sizeText = StorageUtil.formatSize(totalSize);
		if (totalSize > 0 && !cancelled)
		{
			// Preference values of zero or less fall back to 3 threads and 32 KB buffers.
			if (threadCount <= 0) threadCount = 3;
			if (bufferKb <= 0) bufferKb = 32;

			long startPos = 0, endPos;
			// Trace for 10 bytes and 3 threads: segmentSize 3, mod 1, giving ranges 0-3, 4-6 and
			// 7-10, the last thread taking the remainder.
			long segmentSize = totalSize / threadCount;
			long mod = totalSize % threadCount;
			endPos = startPos + segmentSize; // end position of the first segment
			for (int i = 1; i <= threadCount; i++) // Download thread
			{
				if (i < threadCount)
				{
					DownloadWorker downloadWorker = new DownloadWorker(this, url, referer, tempFile, startPos, endPos);
					downloadWorker.start();
				}
				else if (i == threadCount)
				{ // last thread
					DownloadWorker downloadWorker = new DownloadWorker(this, url, referer, tempFile, startPos, endPos + mod);
					downloadWorker.start();
				}
				startPos = endPos + 1;
				endPos = endPos + segmentSize;
			}
		}

		// Workers hold their own connections, so this one closes as soon as they are started.
		if (connection != null)
		{
			connection.disconnect();
			connection = null;
		}
	}

}
