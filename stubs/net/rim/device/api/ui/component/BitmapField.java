// Stand-in for the BlackBerry device API (net.rim.device.api), not the real host.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class BitmapField extends Field {
}
