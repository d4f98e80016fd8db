/*
 * Pairs a renderer with the mime type it produces, and tells whether a request's Accept header
 * names that type exactly; ResultConfig keeps lists of these per result code.
 */
package com.torlelin.bb.lib.usb.rest;

import com.torlelin.bb.lib.usb.util.StringUtils;

/**
 * A facility to store a single handler result.
 * 
 *
 */
public class Result {

	/**
	 * Codes are Integer objects because ResultConfig uses them as Hashtable keys.
	 */
	public static final Integer SUCCESS = new Integer(1);
	public static final Integer ERROR = new Integer(2);
	public static final Integer EXCEPTION = new Integer(3);
	
	private final String mimeType;
	private final Renderer renderer;
	
	public Result(String mimeType, Renderer renderer) {
		if (mimeType == null) {
			throw new IllegalArgumentException("mimeType is null");
		}
		if (renderer == null) {
			throw new IllegalArgumentException("renderer is null");
		}
		this.mimeType = mimeType;
		this.renderer = renderer;
	}
	
	public Renderer getRenderer() {
		return renderer;
	}
	
	public boolean isExactMimeTypeMatch(String contentType) {
		// A request without an Accept header matches nothing, so ResultConfig falls back to its
		// first result.
		if (contentType == null) {
			return false;
		}
		// Each token is compared with equals, so the match is exact and case-sensitive.
		String[] tokens = StringUtils.split(contentType, ",;");
		for (int i = 0; i < tokens.length; i++) {
			if (mimeType.equals(tokens[i])) {
				return true;
			}
		}
		return false;
	}

}
