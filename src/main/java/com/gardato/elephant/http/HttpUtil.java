/*
 * Sends HTTP requests with 60-second connect and read timeouts. get, postFeedback and postReport
 * all go through request, which uses GET or POST depending on whether a body is given and stores
 * the text of a 200 answer, read as UTF-8, in an HttpResponse. download streams a 200 answer into
 * a file and creates its folder if needed. Errors are printed and show up in the return value
 * rather than being thrown: an HttpResponse without success, or a null file. copy closes only the
 * input stream and leaves the output to its caller.
 */
package com.gardato.elephant.http;

import com.gardato.elephant.net.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HttpURLConnection requests to the app's server.
 */
public class HttpUtil {

	public static HttpResponse get(String url) {
		return request(url, null, null);
	}

	// 下载文件, 失败时返回null
	public static File download(String url, String dir, String name) {
		HttpURLConnection connection = null;
		File file = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			// Any status other than 200 leaves file null and writes nothing to disk.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File folder = new File(dir);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				file = new File(folder, name);
				OutputStream out = new FileOutputStream(file);
				try {
					copy(connection.getInputStream(), out);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An error after the file was opened also returns null, so a partly written file can
			// stay on disk without being returned.
			file = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return file;
	}

	public static HttpResponse postFeedback(String url, String contact, String info) {
		try {
			// Both fields are form-encoded; for example, a contact of "a b" is sent as "a+b".
			String body = "contact=" + URLEncoder.encode(contact, "UTF-8") + "&info="
					+ URLEncoder.encode(info, "UTF-8");
			return request(url, body, "application/x-www-form-urlencoded; charset=UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// On an encoding failure, a fresh HttpResponse is returned, the same object request
			// starts from before anything succeeds.
			return new HttpResponse();
		}
	}

	public static void postReport(String url, String text) {
		// The response is discarded, so a failure shows only in the printed stack trace.
		request(url, text, "text/plain; charset=UTF-8");
	}

	/**
	 * GET when body is null, else POST of the body. success is set for a 200 answer, whose text
	 * goes into data.
	 */
	private static HttpResponse request(String url, String body, String contentType) {
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				// The body is written and its stream closed before getResponseCode, which sends
				// the request and reads the status.
				out.close();
			}
			response.code = connection.getResponseCode();
			response.message = connection.getResponseMessage();
			// code and message are kept for every status, but only a 200 answer sets data and
			// success.
			if (response.code == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(connection.getInputStream(), out);
				response.data = out.toString("UTF-8");
				response.success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Only the input is closed, even when a write fails; the caller closes the output.
			in.close();
		}
	}
}
