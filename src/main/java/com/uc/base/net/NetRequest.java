/*
 * Holds what NetClient needs to send one request: callers fill it through the setters, and code
 * inside the package reads the fields directly.
 */
package com.uc.base.net;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request for {@link NetClient}: URL, method (GET by default), headers and body. */
public class NetRequest {
    final String url;
    String method = "GET";
    String acceptEncoding;
    byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    protected NetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        // A null method falls back to GET and any other is upper-cased, so "post" becomes "POST".
        this.method = method == null ? "GET" : method.toUpperCase();
    }

    public void setAcceptEncoding(String encoding) {
        this.acceptEncoding = encoding;
    }

    public void addHeader(String name, String value) {
        // Pairs with a null name or value are dropped; a repeated name replaces the earlier value
        // but keeps its first position in the map.
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBody(String body) {
        // Text is stored as its UTF-8 bytes; null clears the body.
        this.body = body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }
}
