/*
 * Wraps an exception stored as a request attribute in a Response, stores that Response under the
 * property name, and has JsonRenderer write it with status 500.
 */
package com.torlelin.bb.lib.usb.core.renderer;

import com.torlelin.bb.lib.usb.core.ErrorCodes;
import com.torlelin.bb.lib.usb.core.Response;
import com.torlelin.bb.lib.usb.http.HttpRequest;
import com.torlelin.bb.lib.usb.http.HttpResponse;

public class ExceptionJsonRenderer extends JsonRenderer {
  
    private String exceptionName;
  
  public ExceptionJsonRenderer(String exceptionName, String propertyName) {
    super(propertyName);
    if (exceptionName.startsWith(":")) {
        this.exceptionName = exceptionName.substring(1);
    } else {
        this.exceptionName = exceptionName;
    }
  }
  
  public void render(HttpRequest request, HttpResponse response) throws Exception {
      Exception e = (Exception) request.getAttribute(exceptionName);

      Response jsonResponse = new Response();
      jsonResponse.setResponseCode(ErrorCodes.toStatusCode(e));
      // With no exception, only the response code is set and the Response gets no value.
      if (e != null) {
          jsonResponse.setValue(e);
      }

      request.setAttribute(propertyName, jsonResponse);
      // This must come before super.render, which keeps any status already set, so the reply stays
      // 500 instead of becoming 200.
      response.setStatus(HttpResponse.SC_INTERNAL_SERVER_ERROR);
      super.render(request, response);
  }
}
