/*
 * Answers network questions from the active NetworkInfo, queried afresh through
 * ConnectivityManager on every call. The many same-meaning methods all reduce to three checks:
 * connected, Wi-Fi, and mobile, plus the mobile subtype mapping. getNetworkTypeName makes several
 * separate queries, so its parts can reflect slightly different moments if the network changes
 * between them. The available field is only stored here; no method here reads it.
 */
package com.uc.base.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc.base.system.context.ContextManager;

/**
 * The device's network: connected or not, Wi-Fi or mobile, and the mobile generation.
 * {@link #available} is kept current by NetworkAdaptor once the start has set it up.
 */
public class NetworkState {
    /** Whether a network was connected at the last connectivity change. */
    public static volatile boolean available;

    protected NetworkState() {
    }

    /**
     * A null context falls back to the application context. A SecurityException, for example when
     * the network-state permission is missing, yields null, so every check reads as disconnected.
     */
    private static NetworkInfo activeInfo(Context context) {
        Context ctx = context != null ? context : ContextManager.getApplicationContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The check needs a network that is both active and in the connected state, not just a known
     * one.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same as isConnected(null); isNetworkConnected below is identical.
     */
    public static boolean isNetworkAvailable() {
        return isConnected(null);
    }

    public static boolean isNetworkConnected() {
        return isConnected(null);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only TYPE_WIFI passes. A connected mobile network reads false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(null);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifi() {
        return isWifiConnected(null);
    }

    public static boolean isWifiNetwork() {
        return isWifiConnected(null);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected() {
        return isMobileConnected(null);
    }

    public static boolean isMobile() {
        return isMobileConnected(null);
    }

    public static boolean isMobileNetwork() {
        return isMobileConnected(null);
    }

    /**
     * All three 2G-family classes count, so both GPRS ("2.5G") and EDGE ("2.75G") return true.
     */
    public static boolean isMobile2G() {
        String c = getNetworkClass();
        return "2G".equals(c) || "2.5G".equals(c) || "2.75G".equals(c);
    }

    public static boolean isMobile3G() {
        return "3G".equals(getNetworkClass());
    }

    /** "2G", "2.5G", "2.75G", "3G" or "4G" for a mobile connection; null otherwise. */
    public static String getNetworkClass() {
        NetworkInfo info = activeInfo(null);
        // Disconnected, absent or non-mobile networks give null before the subtype is looked at.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        // Subtypes map to generation labels, and NR (5G) is reported as "4G". Any subtype not
        // listed, including unknown, gives null.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2.5G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2.75G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                return null;
        }
    }

    /** "wifi", "2g", "3g", "4g", "mobile" or "none". */
    public static String getNetworkTypeName() {
        // The checks run in order. Wi-Fi wins first. A connected network that is neither Wi-Fi nor
        // mobile gives "other", and no network gives "none". A mobile network with no known class
        // gives "mobile".
        if (isWifi()) {
            return "wifi";
        }
        if (!isMobile()) {
            return isNetworkAvailable() ? "other" : "none";
        }
        String c = getNetworkClass();
        if (c == null) {
            return "mobile";
        }
        // Every 2G-family class collapses to "2g", so "2.5G" becomes "2g", while "3G" lowercases
        // to "3g".
        return c.startsWith("2") ? "2g" : c.toLowerCase();
    }
}
