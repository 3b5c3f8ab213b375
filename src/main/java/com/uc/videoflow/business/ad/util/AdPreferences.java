/*
 * Singleton preference store whose SharedPreferences come from the ad environment's config
 * provider, opened under a fixed file name.
 */
package com.uc.videoflow.business.ad.util;

import android.content.SharedPreferences;

import com.uc.storage.PreferenceStore;
import com.uc.videoflow.business.ad.AdProvider;
import com.uc.videoflow.business.ad.manager.AdConfigProvider;

public final class AdPreferences extends PreferenceStore {
    public static final class Holder {
        public static AdPreferences instance;
        static {
            instance = new AdPreferences();
        }
    }


    private AdPreferences() {

    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        // When no environment has been set this returns null, so the store has no backing
        // preferences until the provider is set.
        AdProvider holder = AdProvider.InstanceHolder.instance;
        AdConfigProvider adProvider = holder.environment;
        SharedPreferences sharedPreferences;
        if (adProvider != null) {
            sharedPreferences = adProvider.getSharedPreferences("00E9BCBD00BE37B185A69AFEDF10B81F");
        } else {
            sharedPreferences = null;
        }
        return sharedPreferences;
    }
}
