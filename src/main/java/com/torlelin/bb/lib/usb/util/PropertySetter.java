package com.torlelin.bb.lib.usb.util;

import java.util.Hashtable;

/**
 * Applies the values in the given Hashtable to this instance.
 */
public interface PropertySetter {
	/**
	 * Sets properties represented by <code>props</code>.
	 * 
	 * @param props properties to be set to this instance.
	 */
	public void setProperties(Hashtable props);
}
