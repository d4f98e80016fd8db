/*
 * Fallback handler that answers only the exact URI "/" with a 200 JSON status message, and answers
 * every other URI with a bare 404.
 */
package com.torlelin.bb.lib.usb.http;

import com.torlelin.bb.lib.usb.core.Response;
import com.torlelin.bb.lib.usb.util.Constants;

import java.io.OutputStream;

public class DefaultUrlHandler extends AbstractUrlHandler {

    public void handle(HttpRequest request, HttpResponse response) throws Exception {

        if ("/".equals(request.getUri())) {
            response.setStatus(HttpResponse.SC_OK);
            response.setHeader(HttpConstants.EH_CONTENT_TYPE, HttpConstants.JSON_CONTENT_TYPE);
            OutputStream os = response.getOutputStream();
            Response resp = new Response(Constants.SUCCESS, "BlackBerry Embedded HTTP Server is running.");
            // getBytes uses the platform default encoding. No Content-Length is set here because
            // the response writer derives it from the buffered bytes.
            os.write(resp.toJSON().getBytes());
        } else {
            response.setStatus(HttpResponse.SC_NOT_FOUND);
        }
    }
}
