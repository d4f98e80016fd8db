/*
 * Contract for a request handler that returns a result code.
 */
package com.torlelin.bb.lib.usb.rest;

public interface Handler {
	public Integer handle() throws Exception;
}
