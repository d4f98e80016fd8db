// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: holds its
// fields in order, with scroll offsets and margins.
package net.rim.device.api.ui;

import java.util.Vector;

public class Manager extends Field {

	private final Vector fields = new Vector();
	private int verticalScroll;
	private int horizontalScroll;
	private int marginTop;
	private int marginLeft;

	public Manager(long style) {
		super(style);
	}

	public void add(Field field) {
		insert(field, getFieldCount());
	}

	public void insert(Field field, int index) {
		fields.insertElementAt(field, index);
		field.setManager(this);
	}

	public int getFieldCount() {
		return fields.size();
	}

	public Field getField(int index) {
		return (Field) fields.elementAt(index);
	}

	public int getVerticalScroll() {
		return verticalScroll;
	}

	public int getHorizontalScroll() {
		return horizontalScroll;
	}

	public void setVerticalScroll(int position) {
		this.verticalScroll = position;
	}

	public void setHorizontalScroll(int position) {
		this.horizontalScroll = position;
	}

	/**
	 * Right and bottom margins are dropped in this stub, while the BlackBerry field stores all
	 * four sides.
	 */
	public void setMargin(int top, int right, int bottom, int left) {
		this.marginTop = top;
		this.marginLeft = left;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public int getMarginLeft() {
		return marginLeft;
	}
}
