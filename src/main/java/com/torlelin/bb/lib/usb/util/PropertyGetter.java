package com.torlelin.bb.lib.usb.util;

import java.util.Hashtable;

/**
 * Callers receive field properties as a Hashtable keyed by property name.
 */
public interface PropertyGetter {
	/**
	 * Returns specified properties of this instance in a <code>Hashtable</code>.
	 * 
	 * @return	Properties <code>Hashtable</code>.
	 */
	public Hashtable getProperties();
}
