package com.torlelin.bb.lib.usb.json;

import java.util.Hashtable;

/**
 * A JSON reader registry. It can be used for reading objects without providing
 * the target class and also for reading custom classes by providing a custom
 * reader.
 * 
 *
 */
public final class JsonReaderRegistry {
	
	private static final JsonReaderRegistry REGISTRY
	= new JsonReaderRegistry();

	/**
	 * Readers are keyed by class name. This class never adds an entry, so getReader returns null
	 * for any name.
	 */
	private Hashtable readers = new Hashtable();
	
	private JsonReaderRegistry() {
		
	}
	
	public JsonReader getReader(String className) {
		return (JsonReader) readers.get(className);
	}
	
	public static JsonReaderRegistry getInstance() {
		return REGISTRY;
	}

}
