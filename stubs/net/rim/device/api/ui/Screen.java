// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: a screen keeps
// its fields in a delegate manager and its menu items in a list; closing pops it off the stack.
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.ui.component.Menu;

public class Screen extends Manager {

	private final Manager delegate;
	private final Vector menuItems = new Vector();

	public Screen(Manager delegate) {
		super(0);
		this.delegate = delegate;
		delegate.setManager(this);
	}

	public void insert(Field field, int index) {
		delegate.insert(field, index);
	}

	public int getFieldCount() {
		return delegate.getFieldCount();
	}

	public Field getField(int index) {
		return delegate.getField(index);
	}

	public void addMenuItem(MenuItem item) {
		menuItems.addElement(item);
	}

	public Menu getMenu(int instance) {
		Menu menu = new Menu();
		for (int i = 0; i < menuItems.size(); i++) {
			menu.add((MenuItem) menuItems.elementAt(i));
		}
		return menu;
	}

	public boolean onClose() {
		UiApplication.getUiApplication().popScreen(this);
		return true;
	}
}
