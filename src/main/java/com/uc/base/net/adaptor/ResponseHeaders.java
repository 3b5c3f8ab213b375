package com.uc.base.net.adaptor;

/** The headers of a response, in the order received. */
public final class ResponseHeaders {
    public static final class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private final Header[] headers;

    public ResponseHeaders(Header[] headers) {
        this.headers = headers;
    }

    public Header[] getHeaders() {
        return headers;
    }

    /** The first value of the named header (case-insensitive), or null. */
    public String getValue(String name) {
        for (Header header : headers) {
            if (header.name.equalsIgnoreCase(name)) {
                return header.value;
            }
        }
        return null;
    }
}
