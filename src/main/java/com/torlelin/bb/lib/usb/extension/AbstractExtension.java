/*
 * Contract for extensions: decide whether a target is accepted, give text for it, and act on it.
 */
package com.torlelin.bb.lib.usb.extension;

public abstract class AbstractExtension {
    public abstract boolean isAccepted(Object target);
    public abstract String getText(Object target);
    public abstract boolean act(Object target, Object caller);
}
