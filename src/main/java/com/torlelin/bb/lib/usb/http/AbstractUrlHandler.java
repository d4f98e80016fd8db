package com.torlelin.bb.lib.usb.http;

/**
 * A URL handler that holds the path it is bound under.
 */
public abstract class AbstractUrlHandler implements UrlHandler {

    private String path;

    public String getPath() {
        return path;
    }

    /**
     * HttpServer.addHandler sets this to the path the handler is mapped under.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
