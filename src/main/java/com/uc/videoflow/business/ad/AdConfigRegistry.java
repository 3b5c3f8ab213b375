/*
 * Registers ad configurations under keys built from their type, URL and retry count, and looks
 * them up again by those keys. Both methods lock the one shared instance, so registration and
 * lookup from different threads use the same map.
 */
package com.uc.videoflow.business.ad;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.content.AdTypeInfo;

import java.util.HashMap;
import java.util.Map;

public final class AdConfigRegistry {

    /**
     * The singleton under the other names its callers use. It is made here, so it exists whichever
     * of the names is read first.
     */
    public static final AdConfigRegistry INSTANCE = new AdConfigRegistry();

    public static final class Holder {
        public static final AdConfigRegistry INSTANCE = AdConfigRegistry.INSTANCE;
    }

    public static final class InstanceHolder {
        public static AdConfigRegistry instance = INSTANCE;
    }

    private Map configMap;

    private AdConfigRegistry() {
        configMap = new HashMap();
    }

    /**
     * Example: type 1, url "a", retries 0 gives the key "1_a_0". Invalid input returns null and
     * stores nothing, and a second ad with an equal key replaces the first.
     */
    public final synchronized String buildKey(AdTypeInfo ad) {
        String retKey = null;
        int type = ad.type;
        if (type < 0
                || ad.retries < 0
                || !StringUtils.isNotEmpty(ad.url)) {
            return null;
        }
        String key = type + "_" + ad.url + "_" + ad.retries;
        retKey = key;
        configMap.put(key, ad);
        return retKey;
    }

    public final synchronized AdTypeInfo findConfig(String key) {
        return (AdTypeInfo) configMap.get(key);
    }
}
