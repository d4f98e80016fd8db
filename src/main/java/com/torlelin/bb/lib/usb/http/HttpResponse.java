/*
 * Response side of the handler contract: the status codes used here, a check for whether a status
 * was set, headers, a body stream and a 303 redirect helper.
 */
package com.torlelin.bb.lib.usb.http;

import java.io.OutputStream;

public interface HttpResponse {
    
    public static final int SC_OK = 200;
    public static final int SC_NO_CONTENT = 204;
    public static final int SC_SEE_OTHER = 303;
    public static final int SC_NOT_FOUND = 404;
    public static final int SC_INTERNAL_SERVER_ERROR = 500;

    boolean isStatus();
    
    void setStatus(int status);

    void setHeader(String name, String value);

    OutputStream getOutputStream();
    
    void sendRedirect(String url);
}
