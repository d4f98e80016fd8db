package com.torlelin.bb.lib.usb.core;

import java.util.Hashtable;

/**
 * Indicates that JSON parameters are supported
 *
 */
public interface JsonParametersAware {
	/**
	 * Called with the parsed JSON object before the handler runs. May throw on bad input.
	 */
	void setJsonParameters(Hashtable parameters) throws Exception;
}
