/*
 * Wraps a JSONObject with a setter that skips default values and getters that return defaults for
 * missing keys, so an absent key and a default value read the same. Nested JsonModel objects are
 * stored through toJson and read back by creating an instance of the given class and calling its
 * parse. JSON errors during writes are swallowed.
 */
package com.uc.feed.data;

import com.uc.infoflow.sdk.core.common.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWrapper {
	private JSONObject json;

	public JsonWrapper() {
		this.json = new JSONObject();
	}

	public JsonWrapper(String jsonString) throws JSONException {
		// Throws JSONException on malformed text; ArticleData catches it and falls back to an
		// empty wrapper.
		this.json = new JSONObject(jsonString);
	}

	public final void putObject(String name, JsonModel object) {
		if (object != null) {
			try {
				this.json.putOpt(name, object.toJson());
			} catch (JSONException e) {
			}
		}
	}

	public final JsonModel getObject(String name, Class cls) {
		try {
			JSONObject jsonObject = this.json.optJSONObject(name);
			if (jsonObject != null) {
				// cls needs an accessible no-arg constructor; otherwise the reflection exception
				// is caught and null is returned, as when the key is absent or not an object.
				JsonModel model = (JsonModel) cls.newInstance();
				model.parse(jsonObject);
				return model;
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e2) {
		}

		return null;
	}

	// Skips null and default values (empty string, 0, false, empty array)
	public final void put(String name, Object value) {
		try {
			// For example, put("count", 0) stores nothing, yet getInt("count") still returns 0, so
			// readers see the same value.
			if (!((value instanceof String) && value.equals(""))) {
				if (!((value instanceof Integer) && value.equals(Integer.valueOf(0)))) {
					if (!((value instanceof Long) && value.equals(Long.valueOf(0)))) {
						if (!((value instanceof Boolean) && value.equals(false))) {
							if (!((value instanceof JSONArray) && ((JSONArray) value).length() <= 0)) {
								if (value != null) {
									this.json.putOpt(name, value);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	public final boolean getBoolean(String name) {
		return this.json.optBoolean(name, false);
	}

	public final String getString(String name) {
		return this.json.optString(name, "");
	}

	public final int getInt(String name) {
		return this.json.optInt(name, 0);
	}

	public final long getLong(String name) {
		return this.json.optLong(name, 0);
	}

	public final JSONArray getJsonArray(String name) {
		return this.json.optJSONArray(name);
	}

	public final JSONObject getJsonObject(String name) {
		return this.json.optJSONObject(name);
	}

	@Override
	public final String toString() {
		return this.json.toString();
	}
}
