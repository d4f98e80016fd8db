/*
 * Pairs a response code, which starts as the success constant, with any value object, and toJSON
 * hands the whole object to BeanConvertUtils and returns its string form.
 */
package com.torlelin.bb.lib.usb.core;

import com.torlelin.bb.lib.usb.json.BeanConvertUtils;
import com.torlelin.bb.lib.usb.util.Constants;

/**
 * A response code and a value, written as JSON by ResponseJsonWriter.
 */
public class Response {

	private String responseCode = Constants.SUCCESS;
	private Object value;

	public Response() {
	}

	public Response(String responseCode, Object value) {
		this.responseCode = responseCode;
		this.value = value;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * JsonConvertTest expects a Response to come out with its code under "status" and its value
	 * under "value".
	 */
	public String toJSON() {
		return BeanConvertUtils.convert(this).toString();
	}
}
