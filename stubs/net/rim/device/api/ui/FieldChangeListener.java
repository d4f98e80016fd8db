// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui;

public interface FieldChangeListener {

	void fieldChanged(Field field, int context);
}
