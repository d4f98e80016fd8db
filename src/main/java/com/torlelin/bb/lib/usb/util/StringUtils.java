package com.torlelin.bb.lib.usb.util;

import java.util.Vector;

public final class StringUtils {

	private StringUtils() {
	}

	public static String[] split(String str, char delimiter) {
		return split(str, String.valueOf(delimiter));
	}

	/**
	 * Splits at any of the delimiter characters and drops empty tokens, so "/" gives none and
	 * "/a//b" gives "a" and "b".
	 */
	public static String[] split(String str, String delimiters) {
		Vector tokens = new Vector();
		int start = 0;
		// The loop runs one past the end so the last token is flushed at i == length.
		for (int i = 0; i <= str.length(); i++) {
			if (i == str.length() || delimiters.indexOf(str.charAt(i)) != -1) {
				if (i > start) {
					tokens.addElement(str.substring(start, i));
				}
				// Start skips the delimiter; consecutive delimiters leave i == start, so no empty
				// token is added.
				start = i + 1;
			}
		}
		String[] result = new String[tokens.size()];
		tokens.copyInto(result);
		return result;
	}
}
