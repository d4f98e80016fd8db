package com.torlelin.bb.lib.usb.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.torlelin.bb.lib.usb.util.NullObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A utility to convert any given bean object to a pure JSON value, including
 * JSON objects (hashtables), JSON arrays (arrays and vectors), strings,
 * numbers and booleans.
 * 
 *
 */
public final class BeanConvertUtils {
	
	/**
	 * Static helpers only; the private constructor blocks instances.
	 */
	private BeanConvertUtils() {
		
	}	
	
	/**
	 * Converts object to JSON value: String, Number, Boolean, JSON object or
	 * JSON array. Other objects are written by the writer registered for
	 * their class.
	 * 
	 * @param obj The object to convert. Must be String, primitive wrapper, 
	 * 	array, Vector, Hashtable or bean object with a registered writer.
	 * @return The converted JSON value.
	 * @throws JSONException
	 */
	public static Object convert(Object obj) throws JSONException {
		// Null is rejected here, even inside arrays and vectors. Hashtable values mark null with
		// NullObject.INSTANCE instead.
		if (obj == null) {
			throw new IllegalArgumentException("Object to convert is null");
		} else if (obj instanceof String 
				|| obj instanceof Boolean
				|| obj instanceof Integer
				|| obj instanceof Long
				|| obj instanceof Double) {
			// Float, Short and Byte are not passed through. They fall to the writer lookup and
			// fail unless a writer is registered for them.
			return obj;
		} else if (obj.getClass().isArray()) {
			// Only object arrays get past this cast. A primitive array such as int[] throws
			// ClassCastException.
			Object[] objs = (Object[]) obj;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < objs.length; i++) {
				jsonArray.put(convert(objs[i]));
			}
			return jsonArray;
		} else if (obj instanceof Vector) {
			Vector objs = (Vector) obj;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < objs.size(); i++) {
				jsonArray.put(convert(objs.elementAt(i)));
			}
			return jsonArray;
		} else if (obj instanceof Hashtable) {
			Hashtable properties = (Hashtable) obj;
			JSONObject jsonObject = new JSONObject();
			for (Enumeration e = properties.keys(); e.hasMoreElements();) {
				// Keys must be Strings, or this cast fails.
				String key = (String) e.nextElement();
				Object value = properties.get(key);
				// Hashtable cannot hold null values, so NullObject.INSTANCE marks a null, which
				// becomes JSONObject.NULL.
				if (value == NullObject.INSTANCE) {
					value = JSONObject.NULL;
				} else {
					value = convert(value);
				}
				jsonObject.put(key, value);
			}
			return jsonObject;
		} else {
			// Writers are found by exact class, so subclasses get no writer. Exceptions are the
			// only exception to this.
			Class objectClass = resolveObjectClass(obj);
			JsonWriterRegistry registry = JsonWriterRegistry.getInstance();
			JsonWriter writer = registry.getWriter(objectClass);
			if (writer != null) {
				return writer.write(obj);
			}
			throw new IllegalStateException("Writer not found for object class:"
					+ " " + obj.getClass().getName());
		}
	}
	
	// all exceptions share the writer registered for java.lang.Exception
	private static Class resolveObjectClass(Object obj) {
		if (obj instanceof Exception) {
			return Exception.class;
		} else {
			return obj.getClass();
		}
	}
	
}
