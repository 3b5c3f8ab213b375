/*
 * Sends an HttpRequest through HttpURLConnection, either on the caller's thread or on a shared
 * cached thread pool, then builds one report for the listener. enqueue picks the thread from
 * isAsync(), and send does the exchange and disconnects in every case. The report runs directly
 * for a sync request and through a main-looper Handler for an async one.
 */
package com.uc.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests over HTTP and reports each answer to its listener: the body bytes for a 2xx
 * answer, otherwise an error with the status code (or -1 when nothing came back). Answers of
 * async requests are reported on the main thread.
 */
public class RequestManager {
    /**
     * Static, so all managers share it; a cached pool starts a thread per concurrent request and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public final void enqueue(final HttpRequest request) {
        if (request == null) {
            return;
        }
        if (!request.isAsync()) {
            send(request, false);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // true routes the report through mainHandler.
                send(request, true);
            }
        });
    }

    private void send(final HttpRequest request, boolean toMain) {
        // Stays -1 when the failure comes before any status is read; a failure after
        // getResponseCode() keeps the real status, so onError can carry, for example, 200 when
        // reading the body breaks.
        int code = -1;
        String message;
        byte[] answer = null;
        HttpURLConnection connection = null;
        try {
            String url = request.getUrl();
            if (url == null || url.length() == 0) {
                throw new IOException("no url");
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            byte[] body = request.getBody();
            // A null or empty body leaves the connection's default GET; only a non-empty one
            // switches to POST.
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            // A 2xx answer with an empty body still yields a zero-length array, which goes to
            // onResponse, not onError.
            if (code >= 200 && code < 300) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                answer = bytes.toByteArray();
            }
        } catch (IOException e) {
            message = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final int errorCode = code;
        final String errorMsg = message;
        final byte[] result = answer;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the report runs, so one set or cleared after enqueue
                // decides who is told; with none the answer is dropped.
                ResponseListener target = listener;
                if (target == null) {
                    return;
                }
                if (result != null) {
                    target.onResponse(request, result);
                } else {
                    target.onError(errorCode, errorMsg, request);
                }
            }
        };
        if (toMain) {
            mainHandler.post(report);
        } else {
            report.run();
        }
    }
}
