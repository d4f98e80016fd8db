/*
 * Handler bound to a path that fills in a response for a request.
 */
package com.torlelin.bb.lib.usb.http;

public interface UrlHandler {
    
    String getPath();

    void handle(HttpRequest request, HttpResponse response) throws Exception;
}
