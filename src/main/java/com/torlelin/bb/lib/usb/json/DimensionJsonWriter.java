/*
 * Turns a Dimension into a JSON object with "width" and "height" keys; JsonWriterRegistry
 * registers it for the Dimension class.
 */
package com.torlelin.bb.lib.usb.json;

import com.torlelin.bb.lib.usb.core.Dimension;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON writer for {@link Dimension} objects.
 * 
 *
 */
public class DimensionJsonWriter implements JsonWriter {

	public JSONObject write(Object object) throws JSONException {
		// A non-Dimension argument fails this cast with ClassCastException.
		Dimension dimension = (Dimension) object;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("width", dimension.getWidth());
		jsonObject.put("height", dimension.getHeight());
		return jsonObject;
	}

}
