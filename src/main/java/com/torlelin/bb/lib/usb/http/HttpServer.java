/*
 * Runs a socket server on its own thread. start spawns the thread, and run opens the port and
 * reports either the local address or the failure message to the listener. After that, run loops
 * accepting connections. Each accepted connection gets a fresh ConnectionJob shared by a
 * RequestHandler and a ResponseHandler, and the ResponseHandler also gets this server as its
 * context. getHandler searches the mappings added through addHandler in insertion order and
 * returns the first handler whose mapping matches the URI, or null.
 */
package com.torlelin.bb.lib.usb.http;

import com.torlelin.bb.lib.usb.util.Logger;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;

/**
 * The embedded HTTP server: accepts connections on its own thread and hands each one to a
 * RequestHandler and a ResponseHandler sharing a ConnectionJob.
 */
public class HttpServer implements ServerContext, Runnable {

    private final int port;
    private final ServerListener listener;
    /**
     * Holds UrlMapping entries in the order addHandler added them, and getHandler stops at the
     * first one that matches.
     */
    private final Vector mappings = new Vector();
    private String host;

    public HttpServer(int port, ServerListener listener) {
        this.port = port;
        this.listener = listener;
    }

    /**
     * Mappings are matched in the order they are added.
     */
    public void addHandler(String path, AbstractUrlHandler handler) {
        handler.setPath(path);
        mappings.addElement(new UrlMapping(path, handler));
    }

    public void start() {
        new Thread(this).start();
    }

    public void run() {
        ServerSocketConnection server;
        try {
            server = (ServerSocketConnection) Connector.open("socket://:" + port);
            // host stays null until the socket has opened, so getHost returns null before start
            // has run this far or after opening failed.
            host = server.getLocalAddress();
        } catch (IOException ioe) {
            Logger.error("Server failed to start: " + ioe.getMessage());
            listener.serverFailed(ioe.getMessage());
            return;
        }
        listener.serverStarted(host, port);
        // A failed accept is only logged, and the loop goes on to the next connection. The loop
        // has no exit, so this thread keeps running once the server is up.
        while (true) {
            try {
                SocketConnection connection = (SocketConnection) server.acceptAndOpen();
                ConnectionJob job = new ConnectionJob();
                new RequestHandler(connection, job);
                new ResponseHandler(connection, job, this);
            } catch (IOException ioe) {
                Logger.error("Can't accept connection: " + ioe.getMessage());
            }
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public UrlHandler getHandler(String uri) {
        for (int i = 0; i < mappings.size(); i++) {
            UrlMapping mapping = (UrlMapping) mappings.elementAt(i);
            if (mapping.matches(uri)) {
                return mapping.getHandler();
            }
        }
        return null;
    }
}
