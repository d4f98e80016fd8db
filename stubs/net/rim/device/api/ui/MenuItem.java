// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui;

public abstract class MenuItem implements Runnable {

	private final String text;

	/**
	 * Ordinal and priority are ignored here, though the device orders the menu by them.
	 */
	protected MenuItem(String text, int ordinal, int priority) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
