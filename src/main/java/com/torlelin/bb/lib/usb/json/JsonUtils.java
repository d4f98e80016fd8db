package com.torlelin.bb.lib.usb.json;

import org.json.JSONObject;

public final class JsonUtils {

	private JsonUtils() {
	}

	/**
	 * Returns the value under the key as a string, or null when it is absent or JSON null.
	 */
	public static String getString(JSONObject jsonObject, String key) {
		// Unlike JSONObject.getString, a missing key returns null rather than throwing.
		return jsonObject.optString(key, null);
	}
}
