/*
 * Binds one URL pattern, split on '/', to a handler class and to renderers keyed by result code.
 * handle() first checks the path, then creates a new handler per request, injects ':'-prefixed
 * path segments as properties and the JSON body as parameters when the handler implements the
 * matching interfaces, and runs it. On success the handler's properties become request attributes;
 * an exception turns into Result.EXCEPTION with the exception stored as the "exception" attribute.
 * A Result is then chosen for the code by the Accept header and rendered.
 */
package com.torlelin.bb.lib.usb.rest;

import com.torlelin.bb.lib.usb.core.JsonParametersAware;
import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;
import com.torlelin.bb.lib.usb.json.JsonConvertUtils;
import org.json.JSONObject;
import com.torlelin.bb.lib.usb.util.Logger;
import com.torlelin.bb.lib.usb.util.PropertyGetter;
import com.torlelin.bb.lib.usb.util.PropertySetter;
import com.torlelin.bb.lib.usb.util.StringUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A configuration of URL bindings to handlers.
 * 
 *
 */
public class ResultConfig {
	
	private final String[] urlParts;
	private final Class handlerClass;
	/**
	 * Maps each result code to a Vector of Result in registration order; that order decides the
	 * fallback in handle().
	 */
	private Hashtable resultsByCode = new Hashtable();

	public ResultConfig(String url, Class handlerClass) {
		this.urlParts = StringUtils.split(url, '/');
		this.handlerClass = handlerClass;
	}
	
	public ResultConfig on(Integer resultCode, Renderer renderer) {
		return on(resultCode, renderer, "");
	}
	
	public ResultConfig on(Integer resultCode, Renderer renderer, 
			String mimeType) {
		// get matching results for a single code
		Vector results = (Vector) resultsByCode.get(resultCode);
		// The list is created on the first registration for a code; later calls append, so several
		// renderers can share one code.
		if (results == null) {
			results = new Vector();
			resultsByCode.put(resultCode, results);
		}
		// store one result
		results.addElement(new Result(mimeType, renderer));
		return this;
	}
	
	public boolean isFor(String requestUrl) {
		String[] requestUrlParts = StringUtils.split(requestUrl, '/');
		// Segment counts must match: pattern users/:id matches users/42 but not users/42/edit.
		if (urlParts.length != requestUrlParts.length) {
			return false;
		}
		for (int i = 0; i < urlParts.length; i++) {
			// A ':'-prefixed segment acts as a wildcard for any value.
			if (urlParts[i].startsWith(":")) {
				// property, ignore
			} else if (!urlParts[i].equals(requestUrlParts[i])) {
				return false;
			}
		}
		return true;
	}
	
	public void handle(String path, HttpRequest request, HttpResponse response) 
	throws Exception {
		Handler handler = initHandler(path);
		Logger.debug("Handler created: " + handler.getClass().getName());
		// The body is parsed before handle() and outside the try, so bad JSON propagates to the
		// caller instead of becoming an EXCEPTION result.
		if (handler instanceof JsonParametersAware) {
			setJsonParameters(request, handler);
		}
		Integer resultCode;
		try {
			resultCode = handler.handle();
			// Properties are copied only after a successful handle(), so the exception path
			// renders without them.
			addHandlerPropertiesToRequest(handler, request);
		} catch (Exception e) {
			Logger.error("Erorr in handle(): " + e.getMessage());
			// Rendering an exception still needs a renderer registered for Result.EXCEPTION, else
			// the check below throws.
			resultCode = Result.EXCEPTION;
			request.setAttribute("exception", e);
		}
		Vector results = (Vector) resultsByCode.get(resultCode);
		if (results == null || results.isEmpty()) {
			throw new IllegalStateException("Results are missing");
		}
		String acceptedContentTypes = request.getHeader("Accept");
		// try to get exact mime type
		Result result = null;
		// The first registered result whose mime type appears in Accept wins; e.g. with JSON then
		// HTML registered, Accept "text/html" picks HTML, no Accept picks JSON.
		for (int i = 0; i < results.size(); i++) {
			Result r = (Result) results.elementAt(i);
			if (r.isExactMimeTypeMatch(acceptedContentTypes)) {
				result = r;
				break;
			}
		}
		if (result == null) {
			result = (Result) results.elementAt(0); // the first 
		}
		result.getRenderer().render(request, response);
	}
	
	private Handler initHandler(String path) throws Exception {
		// Recheck here keeps pathParts below the same length as urlParts, so the indexing at the
		// property step stays in range.
		if (!isFor(path)) {
			throw new Exception("URL doesn't match to the handler");
		}
		// Needs an accessible no-argument constructor; a new instance per request keeps handler
		// state from leaking between requests.
		Handler handler = (Handler) handlerClass.newInstance();
		Hashtable properties = null;
		String[] pathParts = null;
		for (int i = 0; i < urlParts.length; i++) {
			if (urlParts[i].startsWith(":")) {
				// initialize once
				if (properties == null) {
					properties = new Hashtable();
					pathParts = StringUtils.split(path, '/');
				}
				// For pattern users/:id and path users/42 this stores id -> "42".
				properties.put(urlParts[i].substring(1), pathParts[i]);
			}
		}
		if (properties != null && handler instanceof PropertySetter) {
			((PropertySetter) handler).setProperties(properties);
		}
		return handler;
	}
	
	private void setJsonParameters(HttpRequest request, Handler handler) 
			throws Exception {
		String jsonString = new String(request.getContentBytes(), "UTF-8");
		// An empty body decodes to "" and fails this check, so JSON-aware handlers require an
		// object body.
		if (jsonString.startsWith("{")) {
			JSONObject jsonObject = new JSONObject(jsonString);
			Hashtable parameters = JsonConvertUtils.convertMap(jsonObject);
			((JsonParametersAware) handler).setJsonParameters(parameters);
		} else {
			throw new IllegalStateException("Unexpected JSON content");
		}
	}
	
	private void addHandlerPropertiesToRequest(Handler handler, 
			HttpRequest request) {
		// Handlers that do not implement PropertyGetter add no attributes.
		if (handler instanceof PropertyGetter) {
			PropertyGetter getter = (PropertyGetter) handler;
			Hashtable properties = getter.getProperties();
			for (Enumeration e = properties.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				request.setAttribute(key, properties.get(key));
			}
		}
	}
	
}
