/*
 * Contract for building a Java object from a JSON object.
 */
package com.torlelin.bb.lib.usb.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract JSON reader.
 * 
 *
 */
public interface JsonReader {
	Object read(JSONObject object) throws JSONException;
}
