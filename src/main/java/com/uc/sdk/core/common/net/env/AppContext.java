package com.uc.sdk.core.common.net.env;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's view of the host app: the request environment (common parameters, the uc_param_str
 * value, URL processing) and the signed-in user.
 */
public final class AppContext {
    private final Environment environment = new Environment();
    private final Session session = new Session();

    public static final class Holder {
        private static final AppContext INSTANCE = new AppContext();

        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Session getSession() {
        return session;
    }

    /** Same object as {@link #getSession()}. */
    public Session getConfig() {
        return session;
    }

    public static final class Environment {
        /** Parameters added to every request URL by BaseRequest.getCommonParams(). */
        public final Map<String, String> commonParams = new HashMap<String, String>();
        /** Value sent as uc_param_str. */
        public String paramString = "";

        public String getParamString() {
            return paramString == null ? "" : paramString;
        }

        /** Makes a request URL absolute against the configured server when it is a bare path. */
        public String processUrl(String url) {
            if (url == null) {
                return "";
            }
            if (url.startsWith("/")) {
                String base = com.uc.sdk.core.common.net.base.UrlConfig.getInstance().getUrl();
                return base.substring(0, base.length() - 1) + url;
            }
            return url;
        }

        public synchronized void putCommonParam(String key, String value) {
            if (TextUtils.isEmpty(value)) {
                commonParams.remove(key);
            } else {
                commonParams.put(key, value);
            }
        }
    }

    public static final class Session {
        private volatile String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
