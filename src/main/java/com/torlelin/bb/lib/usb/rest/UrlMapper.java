package com.torlelin.bb.lib.usb.rest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A mapper of URLs to handlers.
 * 
 *
 */
public class UrlMapper {
	
	private Hashtable globals = new Hashtable();
	private Vector configs = new Vector();
	
	/**
	 * Applied to configs already bound and stored for later binds, so the call order does not
	 * matter. Adding a code again appends a result; the earlier one stays the fallback.
	 */
	public void addGlobalHandler(Integer resultCode, Renderer renderer) {
		Vector renderers = (Vector) globals.get(resultCode);
		if (renderers == null) {
			renderers = new Vector();
			globals.put(resultCode, renderers);
		}
		renderers.addElement(renderer);
		for (int i = 0, size = configs.size(); i < size; i++) {
			ResultConfig config = (ResultConfig) configs.elementAt(i);
			config.on(resultCode, renderer);
		}
	}
	
	public ResultConfig bind(String url, Class handlerClass) {
		ResultConfig config = new ResultConfig(url, handlerClass);
		configs.addElement(config);
		for (Enumeration e = globals.keys(); e.hasMoreElements();) {
			Integer resultCode = (Integer) e.nextElement();
			Vector renderers = (Vector) globals.get(resultCode);
			for (int i = 0; i < renderers.size(); i++) {
				config.on(resultCode, (Renderer) renderers.elementAt(i));
			}
		}
		return config;
	}
	
	/**
	 * Get configuration for a given URL. 
	 * 
	 * @param url The URL path that is used by clients.
	 * @return The configuration for the URL path, or <code>null</code> if the 
	 *     URL path does not exist.
	 */
	public ResultConfig getConfig(String url) throws Exception {
		// The first match in bind order wins, so bind literal URLs before overlapping ':'
		// patterns.
		for (int i = 0; i < configs.size(); i++) {
			ResultConfig config = (ResultConfig) configs.elementAt(i);
			if (config.isFor(url)) {
				return config;
			}
		}
		return null;
	}

}
