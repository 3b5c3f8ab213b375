package com.uc.config;

import java.util.HashMap;

/**
 * Addresses of the app's own servers. Each defaults to the server base set by the system property
 * "videoflow.server" (the local stand-in server when unset).
 */
public final class ServerAddressProvider {
    public static final String SERVER_PROPERTY = "videoflow.server";
    private static final String LOCAL_SERVER = "http://127.0.0.1:8024";
    private static final String[] SERVER_KEYS = {
            "MainDispAddr", "infoflow_server_url_master", "wm_server_url_master", "wa_address"};
    private static ServerAddressProvider sInstance;

    private final HashMap<String, String> defaults = new HashMap<String, String>();

    private ServerAddressProvider() {
        String base = System.getProperty(SERVER_PROPERTY, LOCAL_SERVER);
        for (String key : SERVER_KEYS) {
            defaults.put(key, base);
        }
    }

    public static synchronized ServerAddressProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ServerAddressProvider();
        }
        return sInstance;
    }

    /** The built-in address of a server key, or null for keys that are not server addresses. */
    public String getDefaultAddress(String key) {
        return defaults.get(key);
    }

    public String getAddress(String key) {
        return getDefaultAddress(key);
    }
}
