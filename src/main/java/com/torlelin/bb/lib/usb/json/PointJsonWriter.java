package com.torlelin.bb.lib.usb.json;

import com.torlelin.bb.lib.usb.core.Point;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON writer for {@link Point} objects.
 *
 */
public class PointJsonWriter implements JsonWriter {

	/**
	 * The object must be a Point, or the cast fails. It writes {"x": x, "y": y}.
	 */
	public JSONObject write(Object object) throws JSONException {
		// Any other type fails here with ClassCastException before a JSON object is built.
		Point point = (Point) object;
		JSONObject jsonObject = new JSONObject();
		// Readers of this JSON must use the lowercase keys x and y.
		jsonObject.put("x", point.getX());
		jsonObject.put("y", point.getY());
		return jsonObject;
	}

}
