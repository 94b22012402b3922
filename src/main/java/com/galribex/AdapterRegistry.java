/*
 * Maps network types to adapter classes in registration order, which AdViewManager copies as its
 * rollover; the constructor calls each listed class's static load(AdapterRegistry), and that
 * method registers back.
 */
package com.galribex;

import com.galribex.util.AdUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The networks' adapter classes by network type. Each known adapter
 * registers itself through its static load(AdapterRegistry).
 */
public class AdapterRegistry {
	private static final String[] ADAPTERS = { "com.galribex.adapters.AdFillAdapter" };

	private final Map<Integer, Class> adapters = new LinkedHashMap<Integer, Class>();

	public AdapterRegistry() {
		for (String name : ADAPTERS) {
			try {
				// A missing class or load method, or a load that throws, is logged and skipped,
				// which leaves that network out.
				Class.forName(name).getMethod("load", AdapterRegistry.class)
						.invoke(null, this);
			} catch (ReflectiveOperationException e) {
				AdUtils.logError("Cannot load " + name, e);
			}
		}
	}

	public void register(Integer networkType, Class adapterClass) {
		adapters.put(networkType, adapterClass);
	}

	public Class getAdapterClass(Integer networkType) {
		return adapters.get(networkType);
	}

	public Set<Integer> getNetworkTypes() {
		return adapters.keySet();
	}
}
