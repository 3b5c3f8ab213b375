package com.uc.feed.sdk.core.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.sdk.core.common.util.HashUtil;
import com.uc.videoflow.sdk.InfoFlowSdk;

import java.nio.charset.Charset;

/**
 * Gives the SDK its environment (the host's context), its preferences and the signer of
 * request fields.
 */
public final class SignerProvider {
    public static final String PREFS_NAME = "infoflow_sdk";
    /** System property holding the signing key; without it the signature is an MD5 of the text alone. */
    public static final String PROPERTY_SIGN_KEY = "infoflow.sign.key";

    private static final SignerProvider INSTANCE = new SignerProvider();

    /** The SDK configuration that the host fills in at start. */
    public final InfoFlowSdk.Config appEnv = InfoFlowSdk.Holder.getInstance().config;
    private final Preferences preferences = new Preferences();
    private final Signer signer = new Signer();

    private SignerProvider() {
    }

    public static SignerProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        if (appEnv.appContext != null) {
            return appEnv.appContext;
        }
        return appEnv.mContext;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /** Same store as {@link #getPreferences()}. */
    public Preferences getStore() {
        return preferences;
    }

    public Signer getSigner() {
        return signer;
    }

    public final class Preferences {
        private SharedPreferences prefs() {
            Context context = getContext();
            return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        public String getString(String key, String defValue) {
            SharedPreferences prefs = prefs();
            return prefs == null ? defValue : prefs.getString(key, defValue);
        }

        public void setStringValue(String key, String value) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                if (value == null) {
                    prefs.edit().remove(key).apply();
                } else {
                    prefs.edit().putString(key, value).apply();
                }
            }
        }

        public boolean contains(String key) {
            SharedPreferences prefs = prefs();
            return prefs != null && prefs.contains(key);
        }

        public void remove(String key) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().remove(key).apply();
            }
        }
    }

    public static final class Signer {
        /** Lower-case hex MD5 of the text followed by the signing key. */
        public String sign(String text) {
            String key = System.getProperty(PROPERTY_SIGN_KEY, "");
            String value = (text == null ? "" : text) + key;
            return HashUtil.toHexDigest(value.getBytes(Charset.forName("UTF-8"))).toLowerCase();
        }
    }
}
