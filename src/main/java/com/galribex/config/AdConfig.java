package com.galribex.config;

/**
 * Settings an app may change on its AdViewLayout before the first rotation.
 */
public class AdConfig {
	/**
	 * Seconds between two ads, and before trying again when no network gave one
	 */
	public int refreshInterval = 30;
}
