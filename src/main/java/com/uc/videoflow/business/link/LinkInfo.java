package com.uc.videoflow.business.link;

import com.uc.videoflow.business.sclinfo.SclInfo;

/**
 * The link a scanned "sclinfo=" URL points at. The sclinfo fields are read by SclInfo: the
 * extra text field is the URL to open, and the flag field tells whether the scanned URL itself is
 * opened too.
 */
public final class LinkInfo {
    public final String redirectUrl;
    public final boolean alsoOpenOriginal;

    public LinkInfo(String url) {
        SclInfo info = new SclInfo(url);
        this.redirectUrl = info.extraText;
        this.alsoOpenOriginal = info.flag;
    }
}
