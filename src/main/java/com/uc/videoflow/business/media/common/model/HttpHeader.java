package com.uc.videoflow.business.media.common.model;

import com.uc.base.data.core.ByteString;

/** One response header of a fetched page segment. */
public class HttpHeader {
    public ByteString key;
    public ByteString value;

    public String getKey() {
        return key == null ? null : key.toString();
    }

    public String getValue() {
        return value == null ? null : value.toString();
    }
}
