/*
 * Response a handler fills in memory: a status, headers and a lazily made byte buffer that the
 * writer later measures for Content-Length and copies to the socket. A status of 0 means none has
 * been set yet.
 */
package com.torlelin.bb.lib.usb.http;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class HttpResponseImpl extends HttpMessage implements HttpResponse {

    /**
     * Reason phrases for the five codes in HttpResponse; getStatusPhrase returns null for any
     * other code.
     */
    private static final Hashtable s_statusCodes;
    
    static {
        s_statusCodes = new Hashtable();
        s_statusCodes.put(new Integer(SC_OK), "OK");
        s_statusCodes.put(new Integer(SC_NO_CONTENT), "No Content");
        s_statusCodes.put(new Integer(SC_SEE_OTHER), "See Other");
        s_statusCodes.put(new Integer(SC_NOT_FOUND), "Not Found");
        s_statusCodes.put(new Integer(SC_INTERNAL_SERVER_ERROR), "Internal Server Error");
    }

    private int status;
    private ByteArrayOutputStream os;
    
    public HttpResponseImpl() {
        
    }
    
    public boolean isStatus() {
        if (status != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getStatusPhrase() {
        return getStatusPhrase(status);
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public Hashtable getHeaders() {
        return headers;
    }
    
    /**
     * The buffer is made on first call, starting at 1024 bytes and growing as needed. Until then,
     * getByteArrayOutputStream returns null.
     */
    public OutputStream getOutputStream() {
        if (os == null) {
            os = new ByteArrayOutputStream(1024);
        }
        return os;
    }
    
    /**
     * Only the status and Location are set here; the writer turns a Location without "://" into an
     * absolute URL.
     */
    public void sendRedirect(String url) {
        setStatus(SC_SEE_OTHER);
        setHeader(HttpConstants.RSH_LOCATION, url);
    }
    
    public ByteArrayOutputStream getByteArrayOutputStream() {
        return os;
    }
    
    public boolean isContentLengthRequired() {
        return isContentLengthRequired(status);
    }
    
    public static String getStatusPhrase(int statusCode) {
        return (String) s_statusCodes.get(new Integer(statusCode));
    }
    
    /**
     * False for 1xx, 204 and 304, and true otherwise: 200 and 500 give true, while 204 gives
     * false.
     */
    public static boolean isContentLengthRequired(int statusCode) {
        return !(statusCode >= 100 && statusCode < 200
                || statusCode == SC_NO_CONTENT
                || statusCode == 304);
    }
}
