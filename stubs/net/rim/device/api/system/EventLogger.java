// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: keeps the
// registered names only; there is no device event log to write to.
package net.rim.device.api.system;

import java.util.Hashtable;

public final class EventLogger {

	public static final int VIEWER_STRING = 1;
	public static final int ERROR = 2;
	public static final int INFORMATION = 4;
	public static final int DEBUG_INFO = 5;

	private static final Hashtable names = new Hashtable();

	public static boolean register(long guid, String name, int viewerType) {
		names.put(new Long(guid), name);
		return true;
	}

	/**
	 * Writes nothing here, unlike the device, which logs the data for a registered name.
	 */
	public static boolean logEvent(long guid, byte[] data, int level) {
		return names.containsKey(new Long(guid));
	}
}
