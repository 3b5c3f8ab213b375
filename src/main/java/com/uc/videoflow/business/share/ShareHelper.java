package com.uc.videoflow.business.share;

import android.content.Context;
import android.net.Uri;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.param.UcParamService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Share links: tags a link with where it is shared to, and shortens it through the short-link
 * service (parameter "share_short_url_api", answering JSON {"short_url": ...}).
 */
public final class ShareHelper {
    static final String SHORT_HOST_PARAM = "share_short_url_host";
    static final int TIMEOUT_MS = 5000;

    /** ok: a short link was made; shortUrl is then set; longUrl is the link asked for. */
    public interface Callback {
        void run(boolean ok, String shortUrl, String longUrl);
    }

    final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /** Adds the share target and source package to the link as parameters. */
    public static String buildShareLink(String url, String target, String sourcePkg) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (target != null && target.length() > 0) {
            builder.appendQueryParameter("share_to", target);
        }
        if (sourcePkg != null && sourcePkg.length() > 0) {
            builder.appendQueryParameter("share_pkg", sourcePkg);
        }
        return builder.build().toString();
    }

    /** A link on the short-link host is already short. */
    public static boolean isShortUrl(String url) {
        String host = UcParamService.getInstance().get(SHORT_HOST_PARAM);
        return url != null && host.length() > 0 && host.equals(Uri.parse(url).getHost());
    }

    /**
     * longLink: keep the link as it is; otherwise ask the short-link service. The callback runs
     * on the main thread.
     */
    public void share(final Callback callback, final String url, boolean longLink) {
        if (longLink) {
            callback.run(true, url, url);
            return;
        }
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                final String shortUrl = shorten(url);
                TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
                    @Override
                    public void run() {
                        callback.run(shortUrl != null, shortUrl, url);
                    }
                });
            }
        });
    }

    static String shorten(String url) {
        String api = UcParamService.getInstance().get("share_short_url_api");
        if (api.length() == 0 || url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String sep = api.indexOf('?') >= 0 ? "&" : "?";
            conn = (HttpURLConnection) new URL(api + sep + "url=" + URLEncoder.encode(url, "UTF-8")).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String shortUrl = new JSONObject(out.toString("UTF-8")).optString("short_url");
            return shortUrl.length() == 0 ? null : shortUrl;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
