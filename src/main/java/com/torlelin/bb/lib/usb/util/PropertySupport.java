package com.torlelin.bb.lib.usb.util;

/**
 * Combines both directions so an object can be read out and rebuilt from properties.
 */
public interface PropertySupport extends PropertyGetter, PropertySetter{
	// This is an empty interface that classes can implement when they can represent themselves via 
	// properties or can be created via properties.
}
