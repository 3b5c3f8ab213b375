package com.uc.base.system;

/** {@link NetworkState} under the name the video player uses. */
public final class NetworkInfo extends NetworkState {
    private NetworkInfo() {
    }

    /** "wifi", "2g", "3g", "4g", "mobile", "other" or "none". */
    public static String getNetworkType() {
        return getNetworkTypeName();
    }
}
