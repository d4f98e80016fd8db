// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class CheckboxField extends Field {

	private final String label;
	private boolean checked;

	public CheckboxField(String label, boolean checked) {
		this.label = label;
		this.checked = checked;
	}

	public String getLabel() {
		return label;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
