// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

public class RichTextField extends TextField {

	public RichTextField(String text, long style) {
		super(style);
		setText(text);
	}
}
