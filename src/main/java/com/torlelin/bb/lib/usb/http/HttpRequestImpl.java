/*
 * Mutable request filled in by the reader thread. Setters take the parsed request line and body,
 * and headers go through HttpMessage. Once a handler is chosen, resolvePaths splits the URI into a
 * context path and a path. Attributes carry values between a handler and its renderers.
 */
package com.torlelin.bb.lib.usb.http;

import java.util.Hashtable;

public class HttpRequestImpl extends HttpMessage implements HttpRequest {

    private String method;
    private String uri;
    private String httpVersion;
    private String contextPath;
    private String path;
    private byte[] contentBytes;
    /**
     * The table is created on first use by getAttributes, so requests without attributes never
     * allocate it.
     */
    private Hashtable attributes;
    
    public HttpRequestImpl() {
        
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String requestUri) {
        String uri = requestUri;
        int k = uri.indexOf("://");
        if (k != -1) {
            if (k + 3 == uri.length()) {
                // Wrong URL form: "http://"
                throw new IllegalArgumentException("Invalid URL: " + requestUri);
            }
            
            // The search starts just past "://", so host and port are skipped and only the first
            // slash after them counts.
            k = uri.indexOf('/', k + 3);
            uri = k != -1 ? uri.substring(k) : "/";
        }
        
        this.uri = uri;
    }

    public String getHttpVersion() {
        return httpVersion;
    }

    public void setHttpVersion(String httpVersion) {
        this.httpVersion = httpVersion;
    }
    
    public String getContextPath() {
        return contextPath;
    }
    
    public String getPath() {
        return path;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    protected Hashtable getAttributes() {
        if (attributes == null) {
            attributes = new Hashtable();
        }
        return attributes;
    }
    
    public Object getAttribute(String attributeName) {
        return getAttributes().get(attributeName);
    }
    
    public void setAttribute(String attributeName, Object attribute) {
        getAttributes().put(attributeName, attribute);
    }
    
    /**
     * setUri must have run first. The prefix test is textual: with context "/api", the URI
     * "/api/items" gives path "/items", "/api" gives "" which becomes "/", and "/apix" gives "/x".
     * Any query string stays in the path.
     */
    public void resolvePaths(String contextPath) {
        if (!uri.startsWith(contextPath)) {
            throw new IllegalArgumentException("Context path doesn't match to URI: " + contextPath);
        }
        this.contextPath = contextPath;
        String path = "";
        if (uri.length() > contextPath.length()) {
            path = uri.substring(contextPath.length());
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        this.path = path;
    }
    
    public String toString() {
        return new StringBuffer("HttpRequestImpl [method=").append(method)
                .append(", uri=").append(uri)
                .append(", httpVersion=").append(httpVersion)
                .append(", contextPath=").append(contextPath)
                .append(", path=").append(path)
                .append(", contentBytes=").append(contentBytes != null ? arrayToString(contentBytes, contentBytes.length) : null)
                .append(", attributes=").append(attributes)
                .append(", headers=").append(headers)
                .append("]")
                .toString();
    }
    
    /**
     * Only byte arrays are printed element by element; for any other type only the brackets and
     * separators appear.
     */
    private String arrayToString(Object array, int len) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < len; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            if (array instanceof byte[]) {
                buffer.append(((byte[]) array)[i]);
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
