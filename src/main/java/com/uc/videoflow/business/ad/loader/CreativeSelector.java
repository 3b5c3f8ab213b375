package com.uc.videoflow.business.ad.loader;

import com.uc.videoflow.business.ad.core.util.common.ImageCache;
import com.uc.videoflow.business.ad.model.AdContainer;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.model.AdResponse;
import com.uc.videoflow.business.ad.util.LoadOptions;

import java.util.ArrayList;
import java.util.List;

/** Picks the creative to show out of an ad response. */
final class CreativeSelector {
    private CreativeSelector() {
    }

    /** All creatives of the response (onlyReady: only those whose image is already cached); null without ads. */
    static List getCreatives(AdResponse response, boolean onlyReady) {
        if (response == null || response.ads == null) {
            return null;
        }
        List result = new ArrayList();
        for (Object o : response.ads) {
            AdContainer container = (AdContainer) o;
            if (container == null || container.creatives == null) {
                continue;
            }
            for (Object c : container.creatives) {
                AdCreative creative = (AdCreative) c;
                if (creative == null) {
                    continue;
                }
                if (onlyReady && (creative.media == null || !ImageCache.isCached(creative.media.staticImgUrl))) {
                    continue;
                }
                result.add(creative);
            }
        }
        return result;
    }

    /** The first creative whose time window holds now (a zero bound is open), or null. */
    static AdCreative pick(List creatives, LoadOptions options) {
        long now = System.currentTimeMillis();
        for (Object o : creatives) {
            AdCreative creative = (AdCreative) o;
            boolean started = creative.startTime <= 0 || toMillis(creative.startTime) <= now;
            boolean notEnded = creative.endTime <= 0 || toMillis(creative.endTime) >= now;
            if (started && notEnded) {
                return creative;
            }
        }
        return null;
    }

    /** Times may come in seconds or milliseconds. */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    /** Marks the picked creative's images as used so the cache keeps them. */
    static void prepare(AdCreative creative, LoadOptions options) {
        if (creative != null && creative.media != null) {
            ImageCache.touch(creative.media.staticImgUrl);
            ImageCache.touch(creative.media.dynamicImgUrl);
        }
    }
}
