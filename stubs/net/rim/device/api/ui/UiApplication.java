// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: a screen
// stack, nothing drawn.
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.system.Application;

public class UiApplication extends Application {

	private final Vector screens = new Vector();

	public static UiApplication getUiApplication() {
		return (UiApplication) getApplication();
	}

	public void pushScreen(Screen screen) {
		screens.addElement(screen);
	}

	public void popScreen(Screen screen) {
		screens.removeElement(screen);
	}

	public Screen getActiveScreen() {
		return screens.isEmpty() ? null : (Screen) screens.lastElement();
	}
}
