/*
 * Serializes a request attribute to JSON with BeanConvertUtils and writes it as a UTF-8 body, with
 * status 200 when no status was set earlier.
 */
package com.torlelin.bb.lib.usb.core.renderer;

import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;
import com.torlelin.bb.lib.usb.json.BeanConvertUtils;
import com.torlelin.bb.lib.usb.rest.Renderer;
import com.torlelin.bb.lib.usb.util.Logger;

public class JsonRenderer implements Renderer {

    protected String propertyName;

    public JsonRenderer(String propertyName) {
        // A leading colon is dropped, so ":result" and "result" read the same attribute.
        if (propertyName.startsWith(":")) {
            this.propertyName = propertyName.substring(1);
        } else {
            this.propertyName = propertyName;
        }
    }

    public void render(HttpRequest request, HttpResponse response) throws Exception {
        Object result = request.getAttribute(propertyName);
        // A missing attribute is an error rather than an empty body.
        if (result == null) {
            throw new IllegalStateException("Result to render is null");
        }

        String resultString = BeanConvertUtils.convert(result).toString();
        // The body is encoded as UTF-8 to match the charset declared in the Content-Type header.
        byte[] bytes = resultString.getBytes("UTF-8");
        if (!response.isStatus()) {
            response.setStatus(HttpResponse.SC_OK);
        }
        response.setHeader("Content-Type", "application/json; charset=UTF-8");
        Logger.info("JSON response: " + resultString);

        response.getOutputStream().write(bytes, 0, bytes.length);
    }
}
