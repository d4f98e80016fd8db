/*
 * Callbacks that report the server's host and port on start, or a failure message.
 */
package com.torlelin.bb.lib.usb.http;

public interface ServerListener {

    void serverStarted(String host, int port);

    void serverFailed(String errorMessage);
}
