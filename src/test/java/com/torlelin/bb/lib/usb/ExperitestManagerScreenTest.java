package com.torlelin.bb.lib.usb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.torlelin.bb.lib.usb.core.ExperitestLibManager;

import org.junit.Test;

import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;

public class ExperitestManagerScreenTest {

	@Test
	public void closingTheScreenQuitsTheLibrarySoStartBuildsANewManager() throws Exception {
		TestDevice.start();
		final Screen screen = UiApplication.getUiApplication().getActiveScreen();
		ExperitestLibManager running = ExperitestLibManager.start();
		assertSame(running, ExperitestLibManager.start());
		TestDevice.onEventThread(new Runnable() {
			public void run() {
				screen.onClose();
			}
		});
		assertFalse(UiApplication.getUiApplication().getActiveScreen() == screen);
		assertNotSame(running, ExperitestLibManager.start());
	}
}
