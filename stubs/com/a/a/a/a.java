/*
 * Replacement for an asynchronous HTTP client that is called under obfuscated names and that no
 * registry serves. It hands each request to HttpURLConnection on a background thread and answers
 * the handler on the thread that made the request.
 */
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class a {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** Adds a header that is sent with every request. */
	public void a(String header, String value) {
		headers.put(header, value);
	}

	/** An asynchronous GET of url. */
	public void a(final String url, final c handler) {
		Looper looper = Looper.myLooper();
		final Handler caller = new Handler(looper != null ? looper : Looper.getMainLooper());
		final Map<String, String> sent = new LinkedHashMap<String, String>(headers);
		new Thread(new Runnable() {
			public void run() {
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					for (Map.Entry<String, String> header : sent.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					int status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = in == null ? null : read(in);
					if (status >= 400) {
						error = new java.io.IOException("HTTP " + status + " from " + url);
					}
					connection.disconnect();
				} catch (Exception e) {
					error = e;
				}
				final String responseBody = body;
				final Throwable failure = error;
				caller.post(new Runnable() {
					public void run() {
						if (failure == null) {
							handler.a(responseBody);
						} else {
							handler.a(failure, responseBody);
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
