// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui;

public class XYRect {

	public int x;
	public int y;
	public int width;
	public int height;
}
