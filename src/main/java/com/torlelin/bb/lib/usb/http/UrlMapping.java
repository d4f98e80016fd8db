/*
 * Pairs a handler with a path and tests request URIs against it segment by segment, after dropping
 * any query string.
 */
package com.torlelin.bb.lib.usb.http;

import com.torlelin.bb.lib.usb.util.StringUtils;

public class UrlMapping {

    private String[] pathTokens;
    private UrlHandler handler;
    
    public UrlMapping(String uri, UrlHandler handler) {
        this.pathTokens = StringUtils.split(uri, '/');
        this.handler = handler;
    }
    
    public boolean matches(String requestUri) {
        int k = requestUri.indexOf('?');
        String uri = k != -1 ? requestUri.substring(0, k) : requestUri;
        String[] requestTokens = StringUtils.split(uri, '/');
        
        // A path with no tokens matches only a request URI that also has no tokens.
        if (pathTokens.length == 0) {
            if (requestTokens.length == 0) {
                return true;
            } else {
                return false;
            }
        }
        
        // Path tokens must equal the leading request tokens, and extra request tokens are allowed.
        // Path tokens [api] match [api, items] and [api], but not [apix] or no tokens at all.
        for (int i = 0; i < pathTokens.length; ++i) {
            if (requestTokens.length == i) {
                return false;
            }
            if (!pathTokens[i].equals(requestTokens[i])) {
                return false;
            }
        }
        
        return true;
    }
    
    public UrlHandler getHandler() {
        return handler;
    }
}
