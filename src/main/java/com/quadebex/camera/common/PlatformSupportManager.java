package com.quadebex.camera.common;

import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * Picks, for the running platform version, the implementation of an interface: the class
 * registered for the highest API level not above the device's, or the default one when none of
 * them applies or can be loaded.
 */
public abstract class PlatformSupportManager {
	private final Class<?> managedInterface;
	private final Object defaultImplementation;
	/** Class names keyed by their minimum API level, highest first. */
	private final TreeMap<Integer, String> implementations = new TreeMap<Integer, String>(
			java.util.Collections.<Integer> reverseOrder());

	protected PlatformSupportManager(Class<?> managedInterface, Object defaultImplementation) {
		if (!managedInterface.isInstance(defaultImplementation)) {
			throw new IllegalArgumentException();
		}
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	protected final void registerImplementation(int minVersion, String className) {
		implementations.put(minVersion, className);
	}

	public final Object build() {
		for (Map.Entry<Integer, String> entry : implementations.entrySet()) {
			if (Build.VERSION.SDK_INT >= entry.getKey()) {
				try {
					Class<?> clazz = Class.forName(entry.getValue());
					if (managedInterface.isAssignableFrom(clazz)) {
						return clazz.getDeclaredConstructor().newInstance();
					}
				} catch (Exception e) {
					// A class that is absent or cannot be built leaves the next choice.
				}
			}
		}
		return defaultImplementation;
	}
}
