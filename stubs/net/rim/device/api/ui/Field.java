// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: a field knows
// its manager, position and extent (set by hand: there is no layout engine) and change listener.
package net.rim.device.api.ui;

public abstract class Field {

	public static final long FIELD_HCENTER = 0x4L;

	private Manager manager;
	private final XYRect extent = new XYRect();
	private FieldChangeListener changeListener;

	protected Field() {
	}

	/**
	 * The style is ignored here, while the device keeps it for getStyle.
	 */
	protected Field(long style) {
	}

	public Manager getManager() {
		return manager;
	}

	void setManager(Manager manager) {
		this.manager = manager;
	}

	public int getWidth() {
		return extent.width;
	}

	public int getHeight() {
		return extent.height;
	}

	public void getExtent(XYRect rect) {
		rect.x = extent.x;
		rect.y = extent.y;
		rect.width = extent.width;
		rect.height = extent.height;
	}

	public void setPosition(int x, int y) {
		extent.x = x;
		extent.y = y;
	}

	public void setExtent(int width, int height) {
		extent.width = width;
		extent.height = height;
	}

	public FieldChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(FieldChangeListener listener) {
		this.changeListener = listener;
	}
}
