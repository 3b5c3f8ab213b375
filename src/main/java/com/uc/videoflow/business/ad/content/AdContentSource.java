/*
 * Contract shared by the routing manager and each per-type source: fetch returns a model at once,
 * load reports to a callback, and release takes only the ad id.
 */
package com.uc.videoflow.business.ad.content;

import com.uc.videoflow.business.ad.util.LoadOptions;

public abstract class AdContentSource {
    public abstract AdModel fetch(String adId, LoadOptions options);
    public abstract void load(String adId, LoadOptions options, AdContentCallback callback);
    public abstract void release(String adId);
}
