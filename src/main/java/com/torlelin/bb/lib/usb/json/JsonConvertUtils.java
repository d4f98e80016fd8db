package com.torlelin.bb.lib.usb.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A generic utility to convert JSON objects to standard collections: Hashtable
 * and Vector. Also, with use of a reader registry, converts a JSON object
 * to Java object.
 * 
 *
 */
public final class JsonConvertUtils {

	private JsonConvertUtils() {
		
	}
	
	/**
	 * Convert the given JSON value to Java object.
	 * 
	 * @param obj The input JSON value: string, integer, long, boolean,
	 *		JSON object, JSON array or null.
	 * @return The resulting Java object: the value itself, a Hashtable, a
	 * 	Vector, an object read by a registered reader, or null.
	 * @throws Exception
	 */
	public static Object convert(Object obj) throws Exception {
		if (obj == null) {
			return null;
		} else if (obj instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) obj;
			// An object with a "class" name goes to the reader registered for that name. Without
			// such a reader it fails; it never falls back to a map.
			String className = JsonUtils.getString(jsonObject, "class");
			if (className != null) {
				JsonReaderRegistry registry = JsonReaderRegistry.getInstance();
				JsonReader reader = registry.getReader(className);
				if (reader != null) {
					return reader.read(jsonObject);
				}
				throw new IllegalStateException("Reader not found for class: " 
						+ className);
			}
			return convertMap(jsonObject);
		} else if (obj instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) obj;
			return convertArray(jsonArray);
		} else {
			// Strings, numbers and booleans are returned unchanged.
			return obj;
		}
	}
	
	/**
	 * Converts the given raw JSON object to pure Java JSON object representation
	 * which uses standard collections like Hashtable type.
	 * 
	 * @param jsonObject The JSON object to convert.
	 * @return The converted values by key.
	 */
	public static Hashtable convertMap(JSONObject jsonObject) throws Exception {
		Hashtable result = new Hashtable();
		for (Iterator e = jsonObject.keys(); e.hasNext();) {
			String key = (String) e.next();
			Object value = jsonObject.get(key);
			// This recurses, so nested objects that carry a "class" key are read by their readers
			// too.
			result.put(key, convert(value));
		}
		return result;
	}
	
	/**
	 * Converts the given raw JSON array to pure Java JSON array representation
	 * which uses standard collections like Vector type.
	 * 
	 * @param jsonArray The JSON array to convert.
	 * @return The converted elements.
	 */
	public static Vector convertArray(JSONArray jsonArray) throws Exception {
		Vector result = new Vector();
		// The length is read once, before the loop.
		for (int i = 0, length = jsonArray.length(); i < length; i++) {
			Object obj = jsonArray.get(i);
			result.addElement(convert(obj));
		}
		return result;
	}
	
	

}
