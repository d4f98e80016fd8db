// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.MenuItem;

public class Menu {

	private final Vector items = new Vector();

	public void add(MenuItem item) {
		items.addElement(item);
	}

	public int getSize() {
		return items.size();
	}

	public MenuItem getItem(int index) {
		return (MenuItem) items.elementAt(index);
	}
}
