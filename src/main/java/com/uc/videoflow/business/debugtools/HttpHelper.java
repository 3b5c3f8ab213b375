package com.uc.videoflow.business.debugtools;

import com.uc.config.ServerAddressProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain GET of a text resource for the test tools. */
final class HttpHelper {
    static final int TIMEOUT_MS = 10000;

    private HttpHelper() {
    }

    /** The body as UTF-8 text, or null when the request fails. */
    static String fetchString(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The test-tools server's URL: its host is replaced by the system property "videoflow.server"
     * when set (as for the app's own servers, ServerAddressProvider), so a run points it at this machine.
     */
    static String testServer(String url) {
        String base = System.getProperty(ServerAddressProvider.SERVER_PROPERTY);
        if (base == null) {
            return url;
        }
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    static String get(String url) {
        return fetchString(url);
    }
}
