/*
 * Default extension that rejects every target, returns null for text and for its BlackBerry UI
 * child fields, and reports act as not done.
 */
package com.torlelin.bb.lib.usb.extension;

import net.rim.device.api.ui.Field;

public class Extension extends AbstractExtension {
    
    public boolean isAccepted(Object target) {
        return false;
    }
    
    public String getText(Object target) {
        return null;
    }
    
    public boolean act(Object target, Object caller) {
        return false;
    }

    public Field[] getChildren(Object target) {
        return null;
    }
}
