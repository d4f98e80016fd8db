/*
 * Blocking FIFO queue that hands parsed requests from a connection's reader thread to its writer
 * thread. Push and terminate wake any pop waiting on the shared lock.
 */
package com.torlelin.bb.lib.usb.http;

import java.util.Vector;

public class ConnectionJob {

    private final Object lock = new Object();
    private Vector requests = new Vector();
    private boolean isTerminated;
    
    public ConnectionJob() {
        
    }

    public void push(HttpRequestImpl request) {
        synchronized (lock) {
            requests.addElement(request);
            lock.notifyAll();
        }
    }

    public HttpRequestImpl pop() {
        synchronized (lock) {
            // Waits until a request arrives or terminate is called; an interrupt just resumes the
            // wait.
            while (!isTerminated && requests.isEmpty()) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }

            // After termination, queued requests are still handed out, and null comes only once
            // the queue is empty.
            if (requests.isEmpty()) {
                return null;
            }

            HttpRequestImpl request = (HttpRequestImpl) requests.elementAt(0);
            requests.removeElementAt(0);
            return request;
        }
    }
    
    public void terminate() {
        synchronized (lock) {
            isTerminated = true;
            lock.notifyAll();
        }
    }
}
