/*
 * Routes requests under the experitest path by HTTP method, with one UrlMapper each for GET, POST
 * and DELETE. The constructor gives every mapper a JSON renderer for exceptions, then binds GET
 * /uidump and POST /locator with a JSON renderer for success. handle picks the mapper for the
 * method, looks up the path, and lets the matched config run its handler and render the response.
 */
package com.torlelin.bb.lib.usb.core;

import com.torlelin.bb.lib.usb.core.handler.LocatorHandler;
import com.torlelin.bb.lib.usb.core.handler.UIDumpHandler;
import com.torlelin.bb.lib.usb.core.renderer.ExceptionJsonRenderer;
import com.torlelin.bb.lib.usb.core.renderer.JsonRenderer;
import com.torlelin.bb.lib.usb.http.AbstractUrlHandler;
import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;
import com.torlelin.bb.lib.usb.rest.Result;
import com.torlelin.bb.lib.usb.rest.ResultConfig;
import com.torlelin.bb.lib.usb.rest.UrlMapper;

public class ExperitestHandler extends AbstractUrlHandler {

	private UrlMapper	getMapper;
	private UrlMapper	postMapper;
	private UrlMapper	deleteMapper;

	public ExperitestHandler() {
		this.getMapper = new UrlMapper();
		this.postMapper = new UrlMapper();
		this.deleteMapper = new UrlMapper();
		
		// Every mapper renders failures the same way, as JSON under the exception and response
		// keys.
		getMapper.addGlobalHandler(Result.EXCEPTION, new ExceptionJsonRenderer(":exception", ":response"));
		postMapper.addGlobalHandler(Result.EXCEPTION, new ExceptionJsonRenderer(":exception", ":response"));
		deleteMapper.addGlobalHandler(Result.EXCEPTION, new ExceptionJsonRenderer(":exception", ":response"));
		
		// Nothing is bound on deleteMapper, so every DELETE path gets 404.
		getMapper.bind("/uidump", UIDumpHandler.class).on(Result.SUCCESS, new JsonRenderer(":response"));
		postMapper.bind("/locator", LocatorHandler.class).on(Result.SUCCESS, new JsonRenderer(":response"));

	}

	public void handle(HttpRequest request, HttpResponse response) throws Exception {
		UrlMapper mapper = null;
		if ("GET".equalsIgnoreCase(request.getMethod())) {
			mapper = getMapper;
		}
		else if ("POST".equalsIgnoreCase(request.getMethod())) {
			mapper = postMapper;
		}
		else if ("DELETE".equalsIgnoreCase(request.getMethod())) {
			mapper = deleteMapper;
		}
		else {
			// Other methods throw instead of setting a status, so the caller decides what the
			// client receives.
			throw new IllegalStateException("Unsupported HTTP method: " + request.getMethod());
		}
		ResultConfig config = mapper.getConfig(request.getPath());
		// An unbound path, for example POST /uidump, gets a 404 status and no body is written
		// here.
		if (config == null) {
			response.setStatus(HttpResponse.SC_NOT_FOUND);
		}
		else {
			config.handle(request.getPath(), request, response);
		}
	}

}
