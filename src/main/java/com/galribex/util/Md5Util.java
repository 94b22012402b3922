/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, as AdViewLayout does for its device
 * key.
 */
package com.galribex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	/**
	 * @return MD5 of src's UTF-8 bytes as 32 lowercase hex digits
	 */
	public static String md5(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					src.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking and zero padding give each byte exactly two characters: byte 0x0A
				// becomes 0a.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
