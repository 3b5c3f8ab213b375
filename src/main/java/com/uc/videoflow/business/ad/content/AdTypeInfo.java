package com.uc.videoflow.business.ad.content;

/**
 * Config for one ad id. type defaults to 1, the only type with handlers.
 */
public final class AdTypeInfo {
    public int retries;
    public int type = 1;
    public String url;
    /** Request parameters of the slot; the slot id is the ad id. */
    public final java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();

    public AdTypeInfo(String adId) {
        this.url = adId;
        this.params.put("slot_id", adId);
        this.retries = 0;
    }
}
