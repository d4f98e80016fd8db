/*
 * Checks JSON conversion in both directions. BeanConvertUtils turns hashtables, vectors, arrays,
 * NullObject and Response into JSON, and rejects null or a class with no writer. JsonConvertUtils
 * turns a JSONObject back into Hashtable and Vector values.
 */
package com.torlelin.bb.lib.usb.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torlelin.bb.lib.usb.core.Response;
import com.torlelin.bb.lib.usb.util.NullObject;

import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;

public class JsonConvertTest {

	@Test
	public void beanConvertWritesNestedValuesNullObjectAndRegisteredWriters() {
		Hashtable table = new Hashtable();
		Vector list = new Vector();
		list.addElement(new Integer(1));
		list.addElement(new String[] { "a" });
		table.put("list", list);
		// NullObject.INSTANCE becomes a key that is present with JSON null, unlike a missing key.
		table.put("none", NullObject.INSTANCE);
		// The exception held as the Response value is expected to come out as an object carrying
		// its "message".
		table.put("response", new Response("02", new IllegalStateException("broken")));
		JSONObject json = (JSONObject) BeanConvertUtils.convert(table);
		assertEquals("[1,[\"a\"]]", json.getJSONArray("list").toString());
		assertTrue(json.isNull("none") && json.has("none"));
		JSONObject response = json.getJSONObject("response");
		assertEquals("02", response.getString("status"));
		assertEquals("broken", response.getJSONObject("value").getString("message"));
	}

	@Test
	public void beanConvertRejectsNullAndClassesWithoutAWriter() {
		// null throws IllegalArgumentException, while an object with no registered writer throws
		// IllegalStateException.
		try {
			BeanConvertUtils.convert(null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			BeanConvertUtils.convert(new Object());
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void jsonConvertGivesCollectionsAndRejectsAClassWithoutAReader() throws Exception {
		// Numbers, booleans, nested objects and arrays come back as Integer, Boolean, Hashtable
		// and Vector.
		Hashtable map = JsonConvertUtils.convertMap(new JSONObject("{\"index\":1,\"inner\":{\"list\":[\"x\",true]}}"));
		assertEquals(new Integer(1), map.get("index"));
		Vector list = (Vector) ((Hashtable) map.get("inner")).get("list");
		assertEquals("x", list.elementAt(0));
		assertEquals(Boolean.TRUE, list.elementAt(1));
		try {
			// A nested object with a "class" key needs a reader for that class. For "Point" none
			// is found, so conversion throws.
			JsonConvertUtils.convertMap(new JSONObject("{\"inner\":{\"class\":\"Point\"}}"));
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
