package com.galribex;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's size and the rollover over the registered networks: each
 * rotation takes the next one, until one shows an ad.
 */
public class AdViewManager {
	public static int logLevel = 0;

	/**
	 * Screen width in dp
	 */
	public int width;

	final AdapterRegistry registry;

	private final List<Integer> networks;

	private int next = 0;

	AdViewManager(int width, AdapterRegistry registry) {
		this.width = width;
		this.registry = registry;
		// A copy, so the rollover keeps the order the adapters registered in.
		this.networks = new ArrayList<Integer>(registry.getNetworkTypes());
	}

	/**
	 * @return the next network type of the rollover, or null when it is used up
	 */
	Integer nextNetwork() {
		// Gives each type once per round, then null until resetRollover.
		return next < networks.size() ? networks.get(next++) : null;
	}

	public void resetRollover() {
		next = 0;
	}
}
