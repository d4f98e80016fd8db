/*
 * Unchecked exception, created with a message or without one.
 */
package com.torlelin.bb.lib.usb.core;

public class WebDriverException extends RuntimeException {

	public WebDriverException() {
		super();
	}	
	public WebDriverException(String message) {
		super(message);
	}

}
