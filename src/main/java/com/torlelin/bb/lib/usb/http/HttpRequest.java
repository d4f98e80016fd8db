/*
 * Read view of a parsed request: the request line parts, the context path and path split, headers,
 * body bytes and per-request attributes.
 */
package com.torlelin.bb.lib.usb.http;

public interface HttpRequest {

    String getMethod();

    String getUri();

    String getHttpVersion();
    
    String getContextPath();
    
    String getPath();

    String getHeader(String name);

    byte[] getContentBytes();
    
    Object getAttribute(String attributeName);
    
    void setAttribute(String attributeName, Object attribute);
}
