// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class LabelField extends Field {

	private Object text;

	public LabelField() {
		this("", 0);
	}

	public LabelField(Object text, long style) {
		super(style);
		this.text = text;
	}

	public String getText() {
		return text == null ? null : text.toString();
	}

	public void setText(Object text) {
		this.text = text;
	}
}
