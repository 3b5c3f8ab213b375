package com.uc.videoflow.business.media.common.model;

import com.uc.base.data.core.ByteString;

import java.util.ArrayList;

/** One page fetched for a request: its url, headers, cookies, content or error. */
public class PageSegment {
    public String url;
    public ArrayList headers = new ArrayList();
    public ArrayList cookies = new ArrayList();
    public byte[] content;
    public ByteString errorMessage;
}
