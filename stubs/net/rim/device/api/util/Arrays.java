// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: the device VM
// grows an array in place, which Java SE cannot do.
package net.rim.device.api.util;

public final class Arrays {

	public static void add(Object[] array, Object element) {
		throw new UnsupportedOperationException("Arrays cannot grow in place off the device");
	}
}
