/*
 * Lets the host environment supply the ad module's storage locations, named SharedPreferences and
 * the ad creation call. AdvertiseFileCache builds its folders from getCacheDir.
 */
package com.uc.videoflow.business.ad.manager;

import android.content.SharedPreferences;

import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.util.LoadOptions;

public interface AdConfigProvider {
    // ------- IO -------
    // customized file system paths used by ad
    String getCacheDir();
    String getDataDir();
    SharedPreferences getSharedPreferences(String name);

    AdErrorCode createAd(String adKey, LoadOptions options);
}
