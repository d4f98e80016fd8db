/*
 * Reader half of a connection. The constructor starts a thread that parses requests in turn
 * (request line, headers, then a body only when Content-Length is positive) and pushes each onto
 * the shared ConnectionJob. When input ends or parsing throws, the job is terminated so the writer
 * drains the queue, and then the input stream and the connection are closed.
 */
package com.torlelin.bb.lib.usb.http;

import com.torlelin.bb.lib.usb.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.SocketConnection;

public class RequestHandler implements Runnable {

    private SocketConnection connection;
    private ConnectionJob job;
    private InputStream is;

    public RequestHandler(SocketConnection connection, ConnectionJob job) {
        this.connection = connection;
        this.job = job;
        Thread t = new Thread(this);
        t.start();
    }
    
    public void run() {
        try {
            is = connection.openInputStream();
            
            try {
                HttpRequestImpl request;
                
                while ((request = readRequest()) != null) {
                    Logger.info("Request" + request.toString());
                    job.push(request);
                }
            } finally {
                job.terminate();
                try {
                    is.close();
                    Logger.debug("Input stream closed");
                } catch (IOException ioe) {
                    Logger.error("Can't close input stream: " + ioe.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.error("Error in RequestHandler: " + e.getMessage());
        } finally {
            try {
                connection.close();
                Logger.debug("Connection closed");
            } catch (IOException ioe) {
                Logger.error("Can't close connection: " + ioe.getMessage());
            }
        }
    }
    
    private HttpRequestImpl readRequest() throws IOException {
        HttpRequestImpl request = readRequestLine();
        // Null means the stream ended before any parsable request line.
        if (request == null) {
            return null;
        }
        Logger.debug("Request line read");
        readHeaders(request);
        Logger.debug("Request headers read");
        if (request.hasContent()) {
            readMessageBody(request);
        }
        Logger.debug("Request body read");
        
        return request;
    }
    
    /**
     * Any line that is not exactly three space-separated tokens is skipped, blank lines included.
     * For "GET /a HTTP/1.1", the spaces at 3 and 6 give method "GET" and URI "/a"; state stays 2
     * and the rest becomes the version. "GET /a HTTP/1.1 x" reaches state 3 and "GET /a" stops at
     * 1, so both are skipped.
     */
    private HttpRequestImpl readRequestLine() throws IOException {
        String line;
        while ((line = readLine()) != null) {
            int k;
            int l = 0;
            int state = 0;
            line = line.trim();
            HttpRequestImpl request = new HttpRequestImpl();
            
            while ((k = line.indexOf(HttpConstants.SP, l)) != -1) {
                String token = line.substring(l, k);
                
                switch (state) {
                    case 0:
                        request.setMethod(token);
                        state++;
                        break;
                    case 1:
                        request.setUri(token);
                        state++;
                        break;
                    case 2:
                        state++;
                        break;
                }
                
                if (state == 3) {
                    break;
                }
                
                l = k + 1;
            }
            
            if (state == 2 && l < line.length()) {
                request.setHttpVersion(line.substring(l));
                return request;
            }
        } 
        
        return null;
    }
    
    private void readHeaders(HttpRequestImpl request) throws IOException {
        String line;
        String lastHeader = null;
        while ((line = readLine()) != null) {
            // readLine returns "" for a bare CRLF, so that line ends the header block.
            if (line.length() == 0) {
                return;
            }
            
            // Multiline headers support
            if (line.startsWith(" ") || line.startsWith("\t")) {
                // A continuation line with no valid header before it is dropped.
                if (lastHeader == null) {
                    continue;
                }
                String value = request.getHeader(lastHeader);
                // Lines are joined with one space: "X: a" followed by "  b" gives "a b".
                value = new StringBuffer(value).append(" ").append(line.trim()).toString();
                request.setHeader(lastHeader, value);
                continue;
            }
            
            int k = line.indexOf(':');
            // A line without a colon is ignored, and later folded lines no longer join an earlier
            // header.
            if (k == -1) {
                lastHeader = null;
                continue;
            }
            
            String header = line.substring(0, k).trim();
            String value = "";
            
            // "Name:" with nothing after the colon stores an empty value.
            if (k + 1 < line.length()) {
                value = line.substring(k + 1).trim();
            }
            
            request.setHeader(header, value);
            lastHeader = header;
        }
    }
    
    private void readMessageBody(HttpRequestImpl request) throws IOException {
        int contentLength = request.getContentLength();
        // Each read takes at most 1024 bytes, so a length of 2500 takes reads of up to 1024, 1024
        // and 452 bytes. A read of 0 or -1 stops early.
        int chunkSize = Math.min(contentLength, 1024);
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        
        int readBytes;
        int totalBytes = 0;
        
        while (totalBytes < contentLength
                && (readBytes = is.read(chunk, 0, Math.min(chunk.length, contentLength - totalBytes))) > 0) {
            body.write(chunk, 0, readBytes);
            totalBytes += readBytes;
        }
        
        byte[] bytes = body.toByteArray();
        Logger.debug(new String(bytes, 0, bytes.length));
        
        // On a short body, the content bytes stay null and only an error is logged.
        if (totalBytes == contentLength) {
            request.setContentBytes(bytes);
        } else {
            Logger.error("Length of message body doesn't match to expected value");
        }
    }
    
    /**
     * Reads byte by byte up to LF, dropping every CR and casting each byte to a char. A partial
     * last line is still returned; null comes only when no bytes were read.
     */
    private String readLine() throws IOException {
        StringBuffer buffer = new StringBuffer();
        int b;
        while ((b = is.read()) != -1) {
            if (b == '\n') {
                Logger.debug("in: " + buffer.toString());
                return buffer.toString();
            } else if (b != '\r') {
                buffer.append((char) b);
            }
        }
        
        return buffer.length() != 0 ? buffer.toString() : null;
    }
}
