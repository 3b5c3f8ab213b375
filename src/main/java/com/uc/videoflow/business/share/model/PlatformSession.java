package com.uc.videoflow.business.share.model;

import com.uc.videoflow.business.share.platform.PrefStore;

/**
 * A share platform's signed-in session: app credentials, token, expiry, uid and the count of
 * failed uses.
 */
public abstract class PlatformSession {
    protected String token = "";
    protected long expiresAt;
    protected String uid = "";
    protected int errorTime;

    public abstract int getPlatformId();

    public abstract String getAppKey();

    public abstract String getAppSecret();

    public abstract String getRedirectUrl();

    /** The title resource of a platform: weibo (0) is the one platform with a sign-in. */
    public static int getNameResId(int platform) {
        return com.uc.videoflow.R.string.share_platform_weibo;
    }

    public String getAccessToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(int errorTime) {
        this.errorTime = errorTime;
    }

    /** The session as stored pairs. */
    public PrefStore getStore() {
        PrefStore store = new PrefStore();
        store.T("sina_token", token);
        store.T("sina_expires", String.valueOf(expiresAt));
        store.T("sina_uid", uid);
        store.T("sina_error_time", String.valueOf(errorTime));
        return store;
    }

    /** The weibo platform (id 0). Its app credentials are placeholders of this build. */
    public static class SinaSession extends PlatformSession {
        @Override
        public int getPlatformId() {
            return 0;
        }

        @Override
        public String getAppKey() {
            return "YOUR_WEIBO_APP_KEY";
        }

        @Override
        public String getAppSecret() {
            return "YOUR_WEIBO_APP_SECRET";
        }

        @Override
        public String getRedirectUrl() {
            return "https://api.weibo.com/oauth2/default.html";
        }
    }
}
