package com.galribex.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class HttpUtil {
	/**
	 * Connect and read timeout of the ad server's requests, in milliseconds
	 */
	public static int timeout = 20000;

	/**
	 * @return the body as a UTF-8 String
	 */
	public static String readStream(InputStream inputStream) throws IOException {
		// Reads to the end of the stream and leaves it open for the caller.
		return new String(AdUtils.readBytes(inputStream), StandardCharsets.UTF_8);
	}
}
