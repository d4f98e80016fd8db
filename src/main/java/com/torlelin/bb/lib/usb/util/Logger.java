/*
 * Sends each message to standard output and to the device event log under one fixed GUID at a
 * debug, information or error level.
 */
package com.torlelin.bb.lib.usb.util;

import net.rim.device.api.system.EventLogger;

public final class Logger {

	public static final long GUID = 496815991057939913L;
	public static final String APP_NAME = "Experitest Lib";
	public static final String PREFIX = "###### - ";

	public static void register() {
		// Registers the GUID with a display name and string viewer type, so logged bytes show as
		// text.
		EventLogger.register(GUID, APP_NAME, EventLogger.VIEWER_STRING);
	}

	public static void debug(String message) {
		System.out.println(message);
		// Only the event log copy carries PREFIX; the console line is the raw message.
		EventLogger.logEvent(GUID,formatMessage(message).getBytes(), EventLogger.DEBUG_INFO);
	}

	public static void info(String message) {
		System.out.println(message);
		EventLogger.logEvent(GUID, formatMessage(message).getBytes(), EventLogger.INFORMATION);
	}

	public static void error(String message) {
		System.out.println(message);
		EventLogger.logEvent(GUID, formatMessage(message).getBytes(), EventLogger.ERROR);
	}
	
	private static String formatMessage(String message) {
		return new StringBuffer(PREFIX).append(message).toString();
	}
	
}
