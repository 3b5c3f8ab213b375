/*
 * Issues an HTTP GET on the background thread of TaskScheduler and reports through
 * HttpResponseListener: first the status code, then the whole body as one byte array. Any
 * exception ends the run with one onError call instead. Because the catch blocks also cover
 * reading the body and the listener's own callbacks, a listener can see onResponseCode followed by
 * onError rather than onData. The connection is opened, used and disconnected inside the posted
 * task.
 */
package com.uc.videoflow.business.ad.util.net;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.ad.error.AdErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs a tracking url on a background thread and reports to the listener. */
public final class UrlLoader {
    /**
     * Used for both connecting and reading: at most 10 seconds to connect, and 10 seconds for each
     * blocked read.
     */
    static final int TIMEOUT_MS = 10000;

    private UrlLoader() {
    }

    public static void request(final String url, final HttpResponseListener listener) {
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    int code = conn.getResponseCode();
                    listener.onResponseCode(code);
                    // Responses of 400 and above carry their body on the error stream, where
                    // getInputStream would throw. getErrorStream can return null when there is no
                    // body; that case becomes an empty array, so onData still fires with length 0.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    byte[] data = in == null ? new byte[0] : readAll(in);
                    listener.onData(data, data.length);
                } catch (IOException e) {
                    // Timeouts and refused connections land here, and so does a malformed URL,
                    // because MalformedURLException is an IOException.
                    listener.onError(AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION);
                } catch (Exception e) {
                    // Runtime exceptions land here, including any thrown by the listener's own
                    // onResponseCode or onData.
                    listener.onError(AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_NON_IO_EXCEPTION);
                } finally {
                    // The connection is released on success and on every failure path.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Drains the stream in 4 KB chunks until read reports end of stream, then closes it. The
     * result holds exactly the bytes read; for example, a 10000-byte body may arrive as reads of
     * 4096, 4096 and 1808.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
