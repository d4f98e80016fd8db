/*
 * Singleton lookup table from Java class to JsonWriter, filled once in the private constructor;
 * BeanConvertUtils queries it for objects that are not plain JSON values or collections.
 */
package com.torlelin.bb.lib.usb.json;

import com.torlelin.bb.lib.usb.core.Dimension;
import com.torlelin.bb.lib.usb.core.Point;
import com.torlelin.bb.lib.usb.core.Response;

import java.util.Hashtable;

/**
 * A registry of custom JSON writers.
 * 
 *
 */
public final class JsonWriterRegistry {
	
	private static final JsonWriterRegistry REGISTRY
		= new JsonWriterRegistry();
	
	/**
	 * Keys are Class objects matched exactly, so subclasses find no writer; this is why
	 * BeanConvertUtils maps every exception to Exception.class.
	 */
	private Hashtable writers = new Hashtable();
	
	private JsonWriterRegistry() {
		writers.put(Exception.class, new ExceptionJsonWriter());
		writers.put(Response.class, new ResponseJsonWriter());
		writers.put(Point.class, new PointJsonWriter());
		writers.put(Dimension.class, new DimensionJsonWriter());
	}
	
	public JsonWriter getWriter(Class objClass) {
		return (JsonWriter) writers.get(objClass);
	}
	
	public static JsonWriterRegistry getInstance() {
		return REGISTRY;
	}

}
