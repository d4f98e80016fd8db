/*
 * A single shared marker object; the private constructor keeps INSTANCE the only one.
 */
package com.torlelin.bb.lib.usb.util;

public final class NullObject {
	public static final NullObject INSTANCE = new NullObject();

	private NullObject() {

	}
}
