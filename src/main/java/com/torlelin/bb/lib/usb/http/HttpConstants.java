/*
 * String and char literals shared by the request parser and the response writer: line terminators,
 * the space separator, the protocol version, method names, header names and the JSON media type.
 */
package com.torlelin.bb.lib.usb.http;

public final class HttpConstants {

    public static final String CRLF = "\r\n";
    public static final char SP = ' ';
    
    public static final String HTTP_1_1 = "HTTP/1.1";
    
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_DELETE = "DELETE";
    public static final String GH_CONNECTION = "Connection";

    public static final String RQH_ACCEPT = "Accept";
    public static final String RSH_LOCATION = "Location";
    public static final String EH_CONTENT_LENGTH = "Content-Length";
    public static final String EH_CONTENT_TYPE = "Content-Type";
    
    public static final String JSON_CONTENT_TYPE = "application/json";
    
    /**
     * Private so the holder class is never instantiated.
     */
    private HttpConstants() {
        
    }
}
