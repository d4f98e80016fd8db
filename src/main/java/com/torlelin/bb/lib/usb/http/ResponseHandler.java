/*
 * Writer half of a connection. Its thread pops requests in arrival order, finds each handler
 * through ServerContext, lets it fill an in-memory HttpResponseImpl, checks the result, and writes
 * the status line, headers and body. Handler or check failures become plain-text error replies and
 * the loop goes on; other exceptions end it. The output stream is closed when the loop ends.
 */
package com.torlelin.bb.lib.usb.http;

import com.torlelin.bb.lib.usb.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

public class ResponseHandler implements Runnable {

    private SocketConnection connection;
    private ConnectionJob job;
    private ServerContext context;
    private OutputStream os;

    public ResponseHandler(SocketConnection connection, ConnectionJob job, ServerContext context) {
        this.connection = connection;
        this.job = job;
        this.context = context;
        Thread t = new Thread(this);
        t.start();
    }

    public void run() {
        try {
            os = connection.openOutputStream();
            HttpRequestImpl request = null;

            try {
                // pop blocks until a request is queued; null means the reader has terminated and
                // the queue is empty.
                while ((request = job.pop()) != null) {
                    Logger.debug("Got request to process: " + request.getUri());
                    UrlHandler handler = context.getHandler(request.getUri());
                    if (handler == null) {
                        Logger.error("Handler not found for URL: " + request.getUri());
                        // A URI with no handler gets a 404 with the body "Not found", and the next
                        // request is served.
                        sendError(HttpResponse.SC_NOT_FOUND, "Not found");
                        continue;
                    }

                    // This call sits outside the per-request try blocks, so an
                    // IllegalArgumentException from a handler path that does not prefix the URI
                    // ends the loop.
                    request.resolvePaths(handler.getPath());

                    HttpResponseImpl response = new HttpResponseImpl();
                    try {
                        handler.handle(request, response);
                    } catch (Exception he) {
                        Logger.error("Handler failed: " + he.getMessage());
                        sendError(HttpResponse.SC_INTERNAL_SERVER_ERROR, he.getMessage());
                        continue;
                    }

                    try {
                        validateResponse(response);
                    } catch (Exception ve) {
                        Logger.error("Response validation failed: " + ve.getMessage());
                        sendError(HttpResponse.SC_INTERNAL_SERVER_ERROR, ve.getMessage());
                        continue;
                    }

                    sendHandlerResponse(response);
                }
            } finally {
                try {
                    os.close();
                    Logger.debug("Output stream closed");
                } catch (IOException ioe) {
                    Logger.error("Can't close output stream: " + ioe.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.error("Error in ResponseHandler: " + e.getMessage());
        }
    }

    /**
     * The whole head is built in one buffer and written at once. For 404 with "Not found", the
     * output is "HTTP/1.1 404 Not Found", Content-Type text/plain, Content-Length 9, a blank line,
     * then the 9 bytes.
     */
    private void sendError(int errorCode, String message) throws IOException {
        StringBuffer buffer = new StringBuffer(HttpConstants.HTTP_1_1).append(HttpConstants.SP).append(errorCode)
                .append(HttpConstants.SP).append(HttpResponseImpl.getStatusPhrase(errorCode)).append(HttpConstants.CRLF);
        
        int contentLength = 0;
        byte[] bytes = null;
        if (message != null) {
            // Content-Length counts these same default-encoding bytes, so the header and the body
            // agree.
            bytes = message.getBytes();
            contentLength = bytes.length;
        }
        
        if (HttpResponseImpl.isContentLengthRequired(errorCode) || contentLength > 0) {
            addHeader(buffer, HttpConstants.EH_CONTENT_TYPE, "text/plain");
            addHeader(buffer, HttpConstants.EH_CONTENT_LENGTH, new Integer(contentLength));
        }
        
        buffer.append(HttpConstants.CRLF);
        
        os.write(buffer.toString().getBytes());
        
        if (bytes != null) {
            os.write(bytes);
        }
    }

    private void sendHandlerResponse(HttpResponseImpl response) throws IOException {
        StringBuffer buffer = new StringBuffer(HttpConstants.HTTP_1_1);
        buffer.append(HttpConstants.SP);
        buffer.append(response.getStatus());
        buffer.append(HttpConstants.SP);
        buffer.append(response.getStatusPhrase());
        buffer.append(HttpConstants.CRLF);

        Hashtable headers = response.getHeaders();
        // Handler headers are written in Hashtable enumeration order, not in the order they were
        // set.
        Enumeration e = headers.keys();
        while (e.hasMoreElements()) {
            String headerName = (String) e.nextElement();
            String headerValue = (String) headers.get(headerName);
            buffer.append(headerName).append(": ").append(headerValue).append(HttpConstants.CRLF);
        }

        int contentLength = 0;
        // The buffer is null when the handler never asked for the output stream, and that counts
        // as an empty body.
        if (response.getByteArrayOutputStream() != null) {
            contentLength = response.getByteArrayOutputStream().size();
        }

        // A 204 with no body gets no Content-Length, while a 200 with no body gets
        // "Content-Length: 0".
        if (response.isContentLengthRequired() || contentLength > 0) {
            buffer.append(HttpConstants.EH_CONTENT_LENGTH).append(": ").append(contentLength).append(HttpConstants.CRLF);
        }

        buffer.append(HttpConstants.CRLF);

        os.write(buffer.toString().getBytes());

        if (contentLength > 0) {
            os.write(response.getByteArrayOutputStream().toByteArray());
        }
    }
    
    /**
     * Validation runs before anything is written, so a bad response still becomes a proper 500.
     * Status 0, the value of a status that was never set, fails the first check.
     */
    private void validateResponse(HttpResponseImpl response) throws Exception {
        if (response.getStatus() < 100) {
            throw new Exception("Invalid status code: " + response.getStatus());
        }
        if (response.getStatus() == HttpResponse.SC_SEE_OTHER) {
            String location = response.getHeader(HttpConstants.RSH_LOCATION);
            if (location == null || location.length() == 0) {
                throw new Exception("Redirect location is empty");
            } else if (location.indexOf("://") == -1) {
                // Try to fix wrong redirect location missing protocol scheme
                location = new StringBuffer("http://")
                    .append(context.getHost())
                    .append(":")
                    .append(context.getPort())
                    .append(location)
                    .toString();
                response.setHeader(HttpConstants.RSH_LOCATION, location);
            }
        }
    }
    
    /**
     * The value is an Object so Integer lengths are appended through toString.
     */
    private void addHeader(StringBuffer buffer, String headerName, Object value) {
        buffer.append(headerName).append(": ").append(value).append(HttpConstants.CRLF);
    }
}
