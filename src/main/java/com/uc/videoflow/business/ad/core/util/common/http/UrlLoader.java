/*
 * Sends one ad POST per call on a background thread and hands the whole reply to the callback on
 * that same thread. Headers are applied as given and the body is written if present. The response
 * is read fully from the input stream, or from the error stream for status 400 and above. Every
 * HTTP status, error statuses included, goes to onResponse; only exceptions reach onError. Callers
 * that need the UI thread must post there themselves.
 */
package com.uc.videoflow.business.ad.core.util.common.http;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.ad.error.AdErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** POSTs an ad request on a background thread; the answer goes to the callback on that thread. */
public final class UrlLoader {
    /**
     * Used for both the connect and the read timeout.
     */
    static final int TIMEOUT_MS = 10000;

    public interface Callback {
        void onResponse(int code, byte[] body);

        void onError(AdErrorCode errorCode);
    }

    private UrlLoader() {
    }

    public static void request(final String url, final Map<String, String> headers, final byte[] body,
                               final Callback callback) {
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    if (body != null) {
                        out.write(body);
                    }
                    out.close();
                    int code = conn.getResponseCode();
                    // If no stream is available, the callback gets an empty body rather than an
                    // error.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            data.write(buf, 0, n);
                        }
                        in.close();
                    }
                    callback.onResponse(code, data.toByteArray());
                } catch (IOException e) {
                    callback.onError(AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION);
                } catch (Exception e) {
                    callback.onError(AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_NON_IO_EXCEPTION);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
