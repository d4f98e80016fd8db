package com.torlelin.bb.lib.usb.json;

/**
 * An interface for JSON writers that map objects to original Java classes.
 * 
 *
 */
public interface ClassMappedJsonWriter extends JsonWriter {
	/**
	 * The name of the Java class to be mapped.
	 * @return The name of the Java class to mapped.
	 */
	String getMappedClass();
}
