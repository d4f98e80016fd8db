/*
 * Serializes a Response as a JSON object tagged with a fixed "class" name, its converted value,
 * and its status code.
 */
package com.torlelin.bb.lib.usb.json;

import com.torlelin.bb.lib.usb.core.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON writer for {@link Response} objects.
 * 
 * 
 */
public class ResponseJsonWriter implements ClassMappedJsonWriter {

	public JSONObject write(Object object) throws JSONException {
		Response response = (Response) object;
		JSONObject jsonObject = new JSONObject();
		// The "class" tag lets a reader registered under that name rebuild the object on the other
		// side.
		jsonObject.put("class", getMappedClass());
		if (response.getValue() != null) {
			// The value is converted recursively, so it may be any type BeanConvertUtils accepts;
			// a null value omits "value" entirely.
			Object convertedObj = BeanConvertUtils.convert(response.getValue());
			jsonObject.put("value", convertedObj);
		}
		jsonObject.put("status", response.getResponseCode());
		return jsonObject;
	}

	public String getMappedClass() {
		return "com.torlelin.bb.library.core.Response";
	}

}
