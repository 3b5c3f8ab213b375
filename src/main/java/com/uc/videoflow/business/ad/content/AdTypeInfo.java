package com.uc.videoflow.business.ad.content;

/**
 * Config for one ad id. type defaults to 1, the only type with handlers.
 */
public final class AdTypeInfo {
    public int retries;
    public int type = 1;
    public String url;

    public AdTypeInfo(String adId) {
        this.url = adId;
        this.retries = 0;
    }
}
