// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host: the main
// manager sits in an enclosing manager, which also holds the title field once one is set.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.component.LabelField;

public class MainScreen extends Screen {

	private final Manager mainManager = new Manager(0);
	private LabelField title;

	public MainScreen() {
		super(new Manager(0));
		super.insert(mainManager, 0);
	}

	public Manager getMainManager() {
		return mainManager;
	}

	public void add(Field field) {
		mainManager.add(field);
	}

	public void setTitle(String text) {
		if (title == null) {
			title = new LabelField();
			super.insert(title, 0);
		}
		title.setText(text);
	}
}
