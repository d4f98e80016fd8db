package com.torlelin.bb.lib.usb.rest;

import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;

/**
 * An interface for transforming results to HTTP content.
 * 
 *
 */
public interface Renderer {

	/**
	 * Handler properties, or the thrown exception, arrive as request attributes.
	 */
	void render(HttpRequest request, HttpResponse response) throws Exception;
}
