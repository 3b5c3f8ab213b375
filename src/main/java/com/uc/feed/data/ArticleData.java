/*
 * Holds one feed article's fields plus three JSON text fields, each exposed through a JsonWrapper
 * parsed on first access and then cached. After the first get call the cached wrapper is returned
 * regardless of later changes to the text field. putExtValue edits that cached wrapper, not the
 * extData string.
 */
package com.uc.feed.data;

import android.text.TextUtils;

import org.json.JSONException;

public final class ArticleData {
	public String coverUrl;
	private JsonWrapper cachedExtData;
	public String extData;
	public int flagA = 0;
	public int flagB = 0;
	public long id;
	private JsonWrapper cachedJsonA;
	private JsonWrapper cachedJsonB;
	public String jsonTextA;
	public String jsonTextB;
	public long timestamp;
	public String sourceA;
	public String sourceName;
	public String textA;
	public String textB;
	public String title;
	public int typeA;
	public int typeB;
	public String url;
	public int viewType;

	public final JsonWrapper getExtData() {
		this.cachedExtData = parseJson(this.cachedExtData, this.extData);
		return this.cachedExtData;
	}

	public final void putExtValue(String key, Object value) {
		JsonWrapper jsonWrapper = getExtData();
		if (jsonWrapper != null) {
			jsonWrapper.put(key, value);
		}
	}

	public final JsonWrapper getJsonB() {
		this.cachedJsonB = parseJson(this.cachedJsonB, this.jsonTextB);
		return this.cachedJsonB;
	}

	public final JsonWrapper getJsonA() {
		this.cachedJsonA = parseJson(this.cachedJsonA, this.jsonTextA);
		return this.cachedJsonA;
	}

	// Returns the cached wrapper, or parses the text; invalid or empty text yields an empty wrapper
	private static JsonWrapper parseJson(JsonWrapper cache, String text) {
		// Once a wrapper is cached, the text is never looked at again.
		if (cache != null) {
			return cache;
		}
		JsonWrapper jsonWrapper;
		if (!TextUtils.isEmpty(text)) {
			try {
				jsonWrapper = new JsonWrapper(text);
				return jsonWrapper;
			} catch (JSONException e) {
				// Malformed text gives an empty wrapper, which the getter caches, so bad text is
				// parsed only once.
				jsonWrapper = new JsonWrapper();
				return jsonWrapper;
			}
		} else {
			jsonWrapper = new JsonWrapper();
		}
		return jsonWrapper;
	}
}
