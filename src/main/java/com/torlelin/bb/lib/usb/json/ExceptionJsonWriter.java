/*
 * Writes any exception as a JSON object holding at most its message; BeanConvertUtils routes every
 * Exception subclass here.
 */
package com.torlelin.bb.lib.usb.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ExceptionJsonWriter class writes exceptions.
 *
 */
public class ExceptionJsonWriter implements JsonWriter {

	public JSONObject write(Object object) throws JSONException {
		Exception exception = (Exception) object;
		JSONObject jsonObject = new JSONObject();
		// A null message leaves the object empty, with no "message" key.
		if (exception.getMessage() != null) {
			jsonObject.put("message", exception.getMessage());
		}
		return jsonObject;
	}

}
