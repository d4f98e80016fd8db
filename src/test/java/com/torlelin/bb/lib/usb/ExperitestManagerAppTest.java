/*
 * Drives the running app through TestDevice and checks its first screen. The manager screen must
 * be in the foreground, and its status text must report the server on port 7777. A dump request
 * must answer with the screen's fields in order. An empty screen pushed on top must instead make
 * the dump answer with code 02 rather than 00.
 */
package com.torlelin.bb.lib.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;

public class ExperitestManagerAppTest {

	@BeforeClass
	public static void startApp() throws Exception {
		TestDevice.start();
	}

	@Test
	public void mainShowsTheManagerScreenInTheForegroundWithTheServerStatus() throws Exception {
		assertTrue(Application.getApplication().isForeground());
		assertTrue(UiApplication.getUiApplication().getActiveScreen() instanceof ExperitestManagerScreen);
		String status = "";
		// The status text may still be empty when the test starts, so this polls up to 50 times at
		// 100 ms, about five seconds, until some text appears.
		for (int i = 0; i < 50 && status.length() == 0; i++) {
			Thread.sleep(100);
			status = managerFields().getJSONObject(0).getString("text");
		}
		// The expected text is the prefix, then the host the server reports, then ":7777".
		assertTrue(status, status.startsWith("Server is running on ") && status.endsWith(":7777"));
	}

	@Test
	public void dumpEventAnswersWithTheScreensFields() throws Exception {
		JSONArray fields = managerFields();
		assertEquals("Experitest Library", fields.getJSONObject(1).getString("text"));
		assertEquals("Hello Guy!", fields.getJSONObject(3).getString("text"));
		assertEquals("Click Here", fields.getJSONObject(4).getString("label"));
	}

	@Test
	public void dumpOfAnEmptyScreenSaysNoField() throws Exception {
		final Screen empty = new Screen(new Manager(0));
		TestDevice.onEventThread(new Runnable() {
			public void run() {
				UiApplication.getUiApplication().pushScreen(empty);
			}
		});
		try {
			String answer = TestDevice.request("dump", null, "dumpResult");
			assertEquals("02", new JSONArray(answer).getJSONObject(0).getString("ResponseCode"));
		} finally {
			TestDevice.onEventThread(new Runnable() {
				public void run() {
					UiApplication.getUiApplication().popScreen(empty);
				}
			});
		}
	}

	/**
	 * The walk starts at the manager around the main manager: the title, then the main manager
	 * with the screen's own fields.
	 */
	private static JSONArray managerFields() throws Exception {
		// The dump answer is a JSON array whose first object holds the response code and the
		// top-level fields.
		String answer = TestDevice.request("dump", null, "dumpResult");
		JSONObject dump = new JSONArray(answer).getJSONObject(0);
		// 00 marks a successful dump with fields, while the empty-screen test expects 02.
		assertEquals("00", dump.getString("ResponseCode"));
		JSONArray top = dump.getJSONArray("Fields");
		assertEquals("Experitest", top.getJSONObject(0).getString("text"));
		return top.getJSONObject(1).getJSONArray("SubElements");
	}
}
