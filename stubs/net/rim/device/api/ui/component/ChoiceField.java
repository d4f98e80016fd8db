// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public abstract class ChoiceField extends Field {

	private final int size;
	private int selectedIndex;

	/**
	 * The label is ignored in this stub, while the BlackBerry field keeps and shows it.
	 */
	protected ChoiceField(String label, int numChoices, int initialIndex) {
		this.size = numChoices;
		this.selectedIndex = initialIndex;
	}

	public abstract Object getChoice(int index);

	public int getSize() {
		return size;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
}
