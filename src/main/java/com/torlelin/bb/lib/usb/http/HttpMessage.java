/*
 * Header storage shared by requests and responses, with helpers that read the Connection and
 * Content-Length headers.
 */
package com.torlelin.bb.lib.usb.http;

import java.util.Enumeration;
import java.util.Hashtable;

public class HttpMessage {

    /**
     * Keys keep the case they were set with, while getHeader ignores case when looking them up.
     */
    protected Hashtable headers = new Hashtable();

    /**
     * Header names are matched ignoring case, as HTTP defines them.
     */
    public String getHeader(String name) {
        // The lookup is a linear scan because Hashtable lookup is case-sensitive. If two keys
        // differ only in case, whichever the enumeration yields first wins.
        for (Enumeration e = headers.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.equalsIgnoreCase(name)) {
                return (String) headers.get(key);
            }
        }
        return null;
    }
    
    public void setHeader(String name, String value) {
        // Setting a name again in the same case replaces the earlier value.
        headers.put(name, value);
    }
    
    public boolean isCloseConnection() {
        String connection = getHeader(HttpConstants.GH_CONNECTION);
        if (connection != null && "close".equalsIgnoreCase(connection)) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean hasContent() {
        try {
            String contentLength = getHeader(HttpConstants.EH_CONTENT_LENGTH);
            // A missing, zero, negative or non-numeric value such as "abc" means no body.
            if (contentLength != null && Integer.parseInt(contentLength) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
    
    public int getContentLength() {
        try {
            String contentLength = getHeader(HttpConstants.EH_CONTENT_LENGTH);
            // A missing or unparsable value gives 0, while a negative number is returned as is.
            return contentLength != null ? Integer.parseInt(contentLength) : 0;
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
}
