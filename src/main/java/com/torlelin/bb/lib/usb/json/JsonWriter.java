package com.torlelin.bb.lib.usb.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface for custom JSON object writers.
 * 
 *
 */
public interface JsonWriter {
	/**
	 * Create JSON object for the given object.
	 * 
	 * @param object The object to write.
	 * @return The JSON object.
	 */
	JSONObject write(Object object) throws JSONException;
}
