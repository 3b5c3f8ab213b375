/*
 * Pairs a key, a type and three period values with a string map that converts to and from a
 * "key:value|" text form. Instances come only from create, and setPeriods and parse return this so
 * calls can be chained.
 */
package com.uc.feed.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ExtraMap {
	private Map extraMap;
	public String key;
	/**
	 * These start at Integer.MIN_VALUE until the constructor or setPeriods assigns them.
	 */
	public int mType = Integer.MIN_VALUE;
	public int periodA = Integer.MIN_VALUE;
	public int periodB = Integer.MIN_VALUE;
	public int periodC = Integer.MIN_VALUE;

	private ExtraMap(String key, int type) {
		this.key = key;
		this.mType = type;
	}

	public final ExtraMap setPeriods(int periodA, int periodB, int periodC) {
		this.periodA = periodA;
		this.periodB = periodB;
		this.periodC = periodC;
		return this;
	}

	// Serializes entries as "key:value|key:value|"
	public final String serialize() {
		// Returns null when no entries were parsed; entry order follows HashMap iteration, not
		// insertion.
		if (extraMap == null || extraMap.size() <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String entryKey : (Set<String>) extraMap.keySet()) {
			sb.append(entryKey).append(":").append((String) extraMap.get(entryKey)).append("|");
		}
		return sb.toString();
	}

	public final ExtraMap parse(String data) {
		if (!TextUtils.isEmpty(data)) {
			// For example, "a:1|b:2|" splits into "a:1" and "b:2", since split drops the trailing
			// empty piece.
			String[] arr = data.split("\\|");
			if (arr != null && arr.length > 0) {
				for (String arrStr : arr) {
					String[] kv = arrStr.split("\\:");
					// Pieces without exactly one colon, such as "a" or "a:b:c", are skipped; a
					// repeated key keeps its last value.
					if (kv != null && kv.length == 2) {
						// Parsing adds to any existing entries rather than replacing them.
						if (extraMap == null) {
							extraMap = new HashMap();
						}
						extraMap.put(kv[0], kv[1]);
					}
				}
			}
		}
		return this;
	}

	public static ExtraMap create(String key, int type) {
		return new ExtraMap(key, type);
	}
}
