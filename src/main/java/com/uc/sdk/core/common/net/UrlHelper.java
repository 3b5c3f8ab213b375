package com.uc.sdk.core.common.net;

import android.net.Uri;

import com.uc.sdk.core.common.net.base.UrlConfig;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.RequestContext;

import java.util.Map;

/**
 * Builds request URLs and query strings.
 */
public final class UrlHelper {
    /** Path of the channel list on the server. */
    public static final String CHANNEL_PATH = "channels";
    /** Path of a channel's feed on the server. */
    public static final String FEED_PATH = "feed";

    private UrlHelper() {
    }

    /** "&k1=v1&k2=v2", values URL-encoded; empty for no parameters. */
    public static String buildQuery(Map params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() == null) {
                    continue;
                }
                sb.append('&').append(Uri.encode(String.valueOf(entry.getKey())));
                sb.append('=');
                if (entry.getValue() != null) {
                    sb.append(Uri.encode(String.valueOf(entry.getValue())));
                }
            }
        }
        return sb.toString();
    }

    /** A new context; a non-null path is kept for the URL. */
    public static RequestContext createContext(String path) {
        RequestContext context = new RequestContext();
        context.path = path;
        return context;
    }

    /** Sets the URL of a channel-list request (the context's path, else the channel path). */
    public static RequestContext buildUrl(RequestContext context) {
        if (context == null) {
            context = new RequestContext();
        }
        if (context.path == null) {
            context.path = CHANNEL_PATH;
        }
        return prepare(context);
    }

    /** Sets the context's URL: server base + path (default the feed path) + common and query parameters. */
    public static RequestContext prepare(RequestContext context) {
        if (context == null) {
            context = new RequestContext();
        }
        String path = context.path == null ? FEED_PATH : context.path;
        StringBuilder sb = new StringBuilder(UrlConfig.getInstance().getUrl()).append(path).append('?');
        AppContext.Environment env = AppContext.Holder.getInstance().getEnvironment();
        sb.append("uc_param_str=").append(env.getParamString());
        synchronized (env) {
            sb.append(buildQuery(env.commonParams));
        }
        sb.append(buildQuery(context.getQueryParams()));
        context.url = sb.toString();
        return context;
    }
}
