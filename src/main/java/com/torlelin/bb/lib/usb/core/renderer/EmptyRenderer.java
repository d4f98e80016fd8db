/*
 * Renders a bodiless reply: it sets status 204 and writes nothing, so the response writer sends no
 * Content-Length.
 */
package com.torlelin.bb.lib.usb.core.renderer;

import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;
import com.torlelin.bb.lib.usb.rest.Renderer;

public class EmptyRenderer implements Renderer {
    public void render(HttpRequest request, HttpResponse response) throws Exception {
        response.setStatus(HttpResponse.SC_NO_CONTENT);
    }
}
