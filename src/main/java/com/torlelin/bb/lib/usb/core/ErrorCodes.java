package com.torlelin.bb.lib.usb.core;

import com.torlelin.bb.lib.usb.util.Constants;

/**
 * Response codes for exceptions.
 */
public final class ErrorCodes {

	public static final String ERROR = "01";

	private ErrorCodes() {
	}

	/**
	 * Gives the success code when there is no exception.
	 */
	public static String toStatusCode(Exception e) {
		// Any exception, whatever its kind, maps to the single code ERROR.
		return e == null ? Constants.SUCCESS : ERROR;
	}
}
