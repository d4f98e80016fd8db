/*
 * Checks that closing the manager screen ends the running library manager. Afterwards, start
 * builds a fresh manager instead of returning the old one. A dump request sent with another app's
 * screen on top is then answered exactly once, which shows the old manager no longer answers.
 */
package com.torlelin.bb.lib.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;

import org.junit.Test;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;

public class ExperitestManagerScreenTest {

	@Test
	public void closingTheScreenQuitsTheLibrarySoStartBuildsANewManager() throws Exception {
		// TestDevice.start does nothing when the app is already running in this JVM.
		TestDevice.start();
		final Screen screen = UiApplication.getUiApplication().getActiveScreen();
		ExperitestLibManager running = ExperitestLibManager.start();
		// While a manager is running, start returns that same instance.
		assertSame(running, ExperitestLibManager.start());
		TestDevice.onEventThread(new Runnable() {
			public void run() {
				screen.onClose();
			}
		});
		assertFalse(UiApplication.getUiApplication().getActiveScreen() == screen);
		assertNotSame(running, ExperitestLibManager.start());

		// only the new manager answers, here on the screen of another app
		final int[] answers = new int[1];
		TestDevice.onEventThread(new Runnable() {
			public void run() {
				UiApplication.getUiApplication().pushScreen(new Screen(new Manager(0)));
				Application.getApplication().addGlobalEventListener(new GlobalEventListener() {
					public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1) {
						if ("dumpResult".equals(object0)) {
							answers[0]++;
						}
					}
				});
			}
		});
		TestDevice.request("dump", null, "dumpResult");
		// This empty task waits until the event thread has worked through everything queued before
		// it, so any late dumpResult event is counted before the assertion.
		TestDevice.onEventThread(new Runnable() {
			public void run() {
			}
		});
		assertEquals(1, answers[0]);
	}
}
