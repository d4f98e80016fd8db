package com.torlelin.bb.lib.usb.json;

import com.torlelin.bb.lib.usb.json.me.JSONException;
import com.torlelin.bb.lib.usb.json.me.JSONObject;

/**
 * An abstract JSON reader.
 * 
 *
 */
public interface JsonReader {
	/**
	 * Builds a Java object from a JSON object whose "class" name selected this reader.
	 */
	Object read(JSONObject object) throws JSONException;
}
