/*
 * Contract for an object that supplies its own JSON text.
 */
package com.torlelin.bb.lib.usb.json.me;

public interface JSONString {
   public String toJSONString();
}
