package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the more-apps SDK, which is not served here: a cached location can be shown once. */
public class Chartboost {
	private static final Set<String> cached = new HashSet<>();
	public static final List<String> shown = new ArrayList<>();

	public static boolean hasMoreApps(String location) { return cached.contains(location); }
	public static void cacheMoreApps(String location) { cached.add(location); }

	public static void showMoreApps(String location) {
		if (cached.remove(location))
			shown.add(location);
	}
}
