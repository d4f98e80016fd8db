/*
 * Tests the locator, click, setvalue and dump requests that TestDevice sends by global event. They
 * run against a popup of known fields that is pushed once for the whole class over the manager
 * screen. The popup's position, margins and scroll values are chosen so the expected absolute
 * origins can be worked out by hand. A registered extension claims the Gauge field and supplies
 * its text, one child and its act behaviour, so the tests also cover a field type the extension
 * handles. The static fields hold the widgets and the side effects that listeners, the menu item
 * and the extension record.
 */
package com.torlelin.bb.lib.usb.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelin.bb.lib.usb.TestDevice;
import com.torlelin.bb.lib.usb.core.handler.AbstractHandler;
import com.torlelin.bb.lib.usb.extension.Extension;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.TextField;
import net.rim.device.api.ui.container.PopupScreen;

/**
 * Locator and act requests by global event, against a popup that an app under test pushes over
 * ExperitestManagerScreen.
 */
public class LocatorTest {

	/**
	 * ChoiceField with three fixed choices, starting at index 0. getChoice supplies the names so
	 * that a click with newValue "green" can select index 1.
	 */
	static class Colours extends ChoiceField {
		private static final String[] CHOICES = { "Red", "Green", "Blue" };

		Colours() {
			super("Colour", CHOICES.length, 0);
		}

		public Object getChoice(int index) {
			return CHOICES[index];
		}
	}

	/** A field of its own kind, known only to the extension. */
	static class Gauge extends Field {
	}

	static final LabelField name = new LabelField("Name", 0);
	static final TextField user = new TextField(0);
	static final TextField note = new TextField(0);
	static final CheckboxField remember = new CheckboxField("Remember me", false);
	static final Colours colours = new Colours();
	static final ButtonField send = new ButtonField("Send");
	static final Gauge gauge = new Gauge();
	static final LabelField inside = new LabelField("Inside", 0);
	static final Manager list = new Manager(0);
	static final LabelField deep = new LabelField("Deep", 0);
	/**
	 * Written by the send listener, the menu item and the extension, and read back by the tests.
	 * They are static and never reset, so each test checks the state left by its own action.
	 */
	static int sendChanges;
	static boolean draftSaved;
	static Object gaugeValue;

	@BeforeClass
	public static void pushPopup() throws Exception {
		TestDevice.start();
		// isAccepted is true only for the gauge instance. For it, getText, getChildren and act
		// give the text "Volume 7", the single child "Inside" and a recorded value.
		ExperitestLibManager.addExtension(new Extension() {
			public boolean isAccepted(Object target) {
				return target == gauge;
			}

			public String getText(Object target) {
				return "Volume 7";
			}

			public Field[] getChildren(Object target) {
				return new Field[] { inside };
			}

			public boolean act(Object target, Object value) {
				gaugeValue = value;
				return true;
			}
		});
		final Manager delegate = new Manager(0);
		final PopupScreen popup = new PopupScreen(delegate);
		// Origin (10, 20), left margin 3, top margin 5 and a vertical scroll of 6 on the delegate.
		// These numbers make up the expected origins in the locator test.
		popup.setPosition(10, 20);
		popup.setMargin(5, 0, 0, 3);
		delegate.setVerticalScroll(6);
		name.setPosition(1, 2);
		user.setLabel("User");
		user.setText("guy");
		note.setLabel("Note");
		send.setChangeListener(new FieldChangeListener() {
			public void fieldChanged(Field field, int context) {
				sendChanges++;
			}
		});
		popup.add(name);
		popup.add(user);
		popup.add(note);
		popup.add(remember);
		popup.add(colours);
		popup.add(send);
		popup.add(gauge);
		// The nested list sits at y 50 and is scrolled by 30, and deep lies at (2, 40) inside it.
		// So deep's origin tests scroll inside an already scrolled container.
		list.setPosition(0, 50);
		list.setVerticalScroll(30);
		deep.setPosition(2, 40);
		list.add(deep);
		popup.add(list);
		// This is a menu item, not a field, so finding and clicking "draft" shows that menu items
		// are searched too.
		popup.addMenuItem(new MenuItem("Save draft", 10, 10) {
			public void run() {
				draftSaved = true;
			}
		});
		// The popup is pushed on the event thread, and onEventThread waits for it, so every test
		// starts with the popup on top.
		TestDevice.onEventThread(new Runnable() {
			public void run() {
				UiApplication.getUiApplication().pushScreen(popup);
			}
		});
	}

	/**
	 * index and newValue are sent only when index is 0 or more; the plain locator calls pass -1.
	 * The answer's response.value array holds one result object carrying ResponseCode and Fields.
	 */
	private static JSONObject locate(String method, String value, String operation, int index, String newValue) throws Exception {
		JSONObject request = new JSONObject().put("method", method).put("value", value).put("operation", operation);
		if (index >= 0) {
			request.put("index", index).put("newValue", newValue);
		}
		String answer = TestDevice.request("locator", request.toString(), "locatorResult");
		JSONObject response = new JSONObject(answer).getJSONObject("response");
		return response.getJSONArray("value").getJSONObject(0);
	}

	/**
	 * Asserts the success code and returns the matched fields for further checks.
	 */
	private static JSONArray found(String method, String value) throws Exception {
		JSONObject result = locate(method, value, "locator", -1, null);
		assertEquals("00", result.getString("ResponseCode"));
		return result.getJSONArray("Fields");
	}

	@Test
	public void locatorFindsByTextPartialTextAndClassWithAbsoluteOrigins() throws Exception {
		// "NAME" finds the label "Name", so text matching is expected to ignore case.
		JSONArray byText = found("text", "NAME");
		assertEquals(1, byText.length());
		JSONObject origin = byText.getJSONObject(0).getJSONObject("origin");
		// popup origin + own origin + popup margins - the delegate's scroll
		assertEquals(10 + 1 + 3, origin.getInt("x"));
		assertEquals(20 + 2 + 5 - 6, origin.getInt("y"));
		// in a scrolled list: the list's absolute origin + own origin - the list's scroll only
		origin = found("text", "deep").getJSONObject(0).getJSONObject("origin");
		// Works out to x 15 and y 79. Both the delegate's scroll of 6 and the list's scroll of 30
		// are taken off once.
		assertEquals(10 + 0 + 3 + 2, origin.getInt("x"));
		assertEquals(20 + 50 + 5 - 6 + 40 - 30, origin.getInt("y"));

		// partial_text matches a substring, so "uy" finds the text field holding "guy".
		assertEquals("guy", found("partial_text", "uy").getJSONObject(0).getString("text"));
		// A text search also matches labels: "user" finds the field labelled "User".
		assertEquals("User", found("text", "user").getJSONObject(0).getString("label"));
		// class takes the fully qualified class name. The popup holds one CheckboxField, so
		// exactly one match is expected.
		JSONArray byClass = found("class", CheckboxField.class.getName());
		assertEquals(1, byClass.length());
		assertEquals("Remember me", byClass.getJSONObject(0).getString("text"));
		assertEquals("Save draft", found("text", "draft").getJSONObject(0).getString("text"));
	}

	@Test
	public void locatorAnswersNoMatchAndRejectsWhatIsNotAnObject() throws Exception {
		// 02 means no field matched. A JSON array instead of an object as the request body gives
		// status 01 with an error message object.
		assertEquals("02", locate("text", "nowhere", "locator", -1, null).getString("ResponseCode"));
		JSONObject error = new JSONObject(TestDevice.request("locator", "[\"text\"]", "locatorResult")).getJSONObject("response");
		assertEquals("01", error.getString("status"));
		assertEquals("Unexpected JSON content", error.getJSONObject("value").getString("message"));
	}

	@Test
	public void clickSelectsChecksNotifiesAndRunsMenuItems() throws Exception {
		// The choice is picked by name ignoring case: "green" against Red, Green, Blue gives index
		// 1.
		assertEquals("00", locate("class", Colours.class.getName(), "click", 0, "green").getString("ResponseCode"));
		assertEquals(1, colours.getSelectedIndex());

		// newValue "true" checks the checkbox.
		locate("text", "remember", "click", 0, "true");
		assertTrue(remember.getChecked());

		// A click with no newValue fires the button's change listener once.
		locate("text", "send", "click", 0, null);
		assertEquals(1, sendChanges);

		// Clicking the menu item found by its text runs it.
		locate("text", "save draft", "click", 0, null);
		assertTrue(draftSaved);
	}

	@Test
	public void setValueSetsTextAndIndexPastMatchesGivesNoMatch() throws Exception {
		locate("text", "note", "setvalue", 0, "call back");
		assertEquals("call back", note.getText());

		// Only one field matches "note", so index 1 is past the matches. This gives 02, and the
		// text set just above stays.
		assertEquals("02", locate("text", "note", "setvalue", 1, "other").getString("ResponseCode"));
		assertEquals("call back", note.getText());
	}

	@Test
	public void extensionSuppliesTextChildrenAndAct() throws Exception {
		JSONArray dump = new JSONArray(TestDevice.request("dump", null, "dumpResult"));
		// Index 6 is the gauge: it is the seventh field added after name, user, note, remember,
		// colours and send, and its sub-elements come from the extension.
		JSONObject gaugeTable = dump.getJSONObject(0).getJSONArray("Fields").getJSONObject(0).getJSONArray("SubElements").getJSONObject(6);
		assertEquals("Volume 7", gaugeTable.getString("text"));
		assertEquals("Inside", gaugeTable.getJSONArray("SubElements").getJSONObject(0).getString("text"));
		assertEquals("Volume 7", found("text", "volume").getJSONObject(0).getString("text"));
		assertEquals("Inside", found("text", "inside").getJSONObject(0).getString("text"));

		// The extension's act is expected to receive "9" for this click, and the string "null" for
		// a setvalue with no newValue.
		locate("text", "volume", "click", 0, "9");
		assertEquals("9", gaugeValue);
		locate("text", "volume", "setvalue", 0, null);
		assertEquals("null", gaugeValue);
	}

	@Test
	public void totalScrollAddsTheFieldAndAllItsManagers() {
		Manager screen = new Manager(0);
		Manager list = new Manager(0);
		screen.add(list);
		LabelField label = new LabelField();
		list.add(label);
		screen.setVerticalScroll(10);
		list.setVerticalScroll(30);
		list.setHorizontalScroll(2);
		assertArrayEquals(new int[] { 2, 40 }, AbstractHandler.calcTotalScroll(label));
		assertArrayEquals(new int[] { 2, 40 }, AbstractHandler.calcTotalScroll(list));
	}
}
