/*
 * Listens for three splash-ad parameters and stores each new value as an int in ad preferences,
 * under the preference key mapped to that parameter. The splash switch also creates or deletes a
 * marker file in the signal directory, named by its preference key. AdProvider.init registers the
 * singleton for every key in splashKeys.
 */
package com.uc.videoflow.business.ad;

import com.uc.base.util.text.StringUtils;
import com.uc.param.ParamListener;
import com.uc.videoflow.business.ad.advertise.AdvertiseFileCache;
import com.uc.videoflow.business.ad.util.AdPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdSplashConfig implements ParamListener {

    private static final class InstanceHolder {
        static AdSplashConfig instance = new AdSplashConfig();
    }

    /**
     * splashKeys and splashKeyValues hold the same three parameter names, and onParamChanged
     * ignores any name missing from either.
     */
    public static final Set splashKeys;
    private static final Map splashKeyValues;

    static {
        splashKeys = new HashSet();
        splashKeys.add("afp_ad_splash_backlaunch_interval");
        splashKeys.add("ad_splash_switch");
        splashKeys.add("afp_ad_splash_show_max");

        splashKeyValues = new HashMap();
        splashKeyValues.put("afp_ad_splash_backlaunch_interval", "ED102FCFBCEC2B37E8E62A52E8C744A7");
        splashKeyValues.put("ad_splash_switch", "F3399CC4F1E6025B0358FDA49F0C6BB7");
        splashKeyValues.put("afp_ad_splash_show_max", "91C25C5F02BB0028E3128D3FEAC28B97");
    }

    public static AdSplashConfig getInstance() {
        return InstanceHolder.instance;
    }

    private AdSplashConfig() { }

    @Override
    public final boolean onParamChanged(ParamListener.LoadType type, String key, String value) {
        if (!splashKeys.contains(key) || !splashKeyValues.containsKey(key)) {
            return false;
        }

        String prefKey = (String) splashKeyValues.get(key);
        // -1 is the fallback for both the parsed value and the stored one, so two fallbacks
        // compare equal and nothing is written.
        int newVal = StringUtils.parseInt(value, -1);
        int oldVal = AdPreferences.Holder.instance.getIntValue(prefKey, -1);

        // The splash switch is mirrored by a marker file.
        if (StringUtils.equals("F3399CC4F1E6025B0358FDA49F0C6BB7", prefKey)) {
            // Only 1 turns the switch on. Any other value, including the -1 fallback, deletes the
            // marker file when both the directory and the file exist.
            if (newVal == 1) {
                AdPreferences prefs = AdPreferences.Holder.instance;
                AdvertiseFileCache.createSignalFile(prefKey);
            } else {
                AdPreferences prefs = AdPreferences.Holder.instance;
                String signalDir = AdvertiseFileCache.getSignalDir();
                if (StringUtils.isNotEmpty(signalDir)) {
                    File cp = new File(signalDir);
                    if (cp.exists()) {
                        File oldFile = new File(signalDir, prefKey);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                }
            }
        }

        if (oldVal != newVal) {
            AdPreferences.Holder.instance.setIntValue(prefKey, newVal);
        }
        // Returns false whether or not the key was handled.
        return false;
    }
}
