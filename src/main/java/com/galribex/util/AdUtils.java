/*
 * Static helpers shared by the ad code: logging under one tag, dp-to-pixel rounding, opening a
 * link in a viewing activity, and fetching a URL's bytes with HttpUtil's timeouts.
 */
package com.galribex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class AdUtils {
	private static final String TAG = "AdView";

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logError(String msg, Exception e) {
		Log.e(TAG, msg, e);
	}

	public static int convertToScreenPixels(int dp, double density) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 33 dp at density
		// 1.5 gives 49.5 + 0.5 = 50.
		return (int) (dp * density + 0.5);
	}

	/**
	 * Opens the page at url in the browser
	 */
	public static void openUrl(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * @return the stream of the image at url, or null when it can't be had
	 */
	public static InputStream openStream(Context context, String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(HttpUtil.timeout);
			connection.setReadTimeout(HttpUtil.timeout);
			// The caller owns the returned stream and must close it; any IOException yields null
			// instead.
			return connection.getInputStream();
		} catch (IOException e) {
			logError("Cannot open " + url, e);
			return null;
		}
	}

	public static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// The stream is read to its end but left open for the caller to close.
		while ((n = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * @return the time in milliseconds
	 */
	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
