package com.uc.videoflow.business.media.common.model;

import com.uc.base.data.core.ByteString;

/** One response header of a fetched page segment. */
public class HttpHeader {
    public ByteString key;
    public ByteString value;
}
