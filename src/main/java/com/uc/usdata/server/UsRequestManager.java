/*
 * Requests are built with createRequest and handed to requestQueue.submit, which fetches them by
 * HTTP GET on a background thread, parses the body as a JSON object, and posts it to the main
 * thread for UsServerManager.onResponse. A null URL, a status other than 200, an I/O error or a
 * body that is not a JSON object makes fetch return null, and then no callback is made at all.
 */
package com.uc.usdata.server;

import android.os.Handler;
import android.os.Looper;

import com.uc.usdata.UsRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends parameter-server requests one after another and hands each answer to the manager. */
public final class UsRequestManager {
    private static final UsRequestManager INSTANCE = new UsRequestManager();

    public final RequestQueue requestQueue = new RequestQueue();

    private UsRequestManager() {
    }

    public static UsRequestManager getInstance() {
        return INSTANCE;
    }

    public static UsRequest createRequest(String address, int type, HashMap params) {
        return new UsRequest(address, type, params);
    }

    /** Runs submitted requests on one background thread; answers are applied on the main thread. */
    public static final class RequestQueue {
        /**
         * A single worker thread means requests are fetched strictly one at a time, in the order
         * they were submitted.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void submit(final UsRequest request) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject answer = fetch(request);
                    // A failed fetch is dropped here, so the server manager is never told about
                    // it.
                    if (answer != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UsServerManager.getInstance().onResponse(request, answer);
                            }
                        });
                    }
                }
            });
        }

        private static JSONObject fetch(UsRequest request) {
            String url = request.getUrl();
            if (url == null) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 15 seconds is allowed to connect and another 15 seconds to read.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Reading the status code sends the request; only 200 counts as success.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The loop stops when read returns -1 at end of stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // A body whose top level is an array or plain text throws JSONException and yields
                // null.
                return new JSONObject(new String(out.toByteArray(), "UTF-8"));
            } catch (IOException e) {
                return null;
            } catch (JSONException e) {
                return null;
            } finally {
                // Runs on every path, including the early returns, so the connection is released
                // each time.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
