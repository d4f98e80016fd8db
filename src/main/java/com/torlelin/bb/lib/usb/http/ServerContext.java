/*
 * Server host and port, plus lookup of the handler for a request URI.
 */
package com.torlelin.bb.lib.usb.http;

public interface ServerContext {

    public String getHost();

    public int getPort();

    public UrlHandler getHandler(String uri);
}
