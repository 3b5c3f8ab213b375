/*
 * Builds a request with chained setters. enqueue then hands it to a shared two-thread pool, where
 * execute fetches the bytes through perform, optionally decodes and converts them, and posts
 * onSuccess or onError to the main thread with the key list. The URL is assembled at send time
 * from the current server setting, the path and the encoded parameters.
 */
package com.uc.videoflow.business.wemedia.net;

import android.os.Handler;
import android.os.Looper;

import com.uc.param.UcParamService;
import com.uc.videoflow.business.wemedia.request.RequestTag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to the we-media API: a path relative to the server address, query parameters,
 * an optional body, and how to turn the answer into a result. The server address is the
 * UcParamService setting {@link #SERVER_URL_KEY}.
 * enqueue() runs the request on a worker thread and calls back on the main thread.
 */
public class HttpRequest {

    public static final String SERVER_URL_KEY = "wm_server_url_master";

    /**
     * Shared by every request, so at most two run at once and the rest wait in submission order.
     */
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);

    /**
     * Created lazily inside the synchronized postToMain, so only one Handler is made even when
     * both workers finish together.
     */
    private static Handler mainHandler;

    public String method = "GET";

    public RequestTag tag;

    /** Parses the (decrypted) body into the result. Without one the raw bytes are the result. */
    public ResponseConverter decoder;

    /** Undoes an encoded body before parsing, when set. */
    public Decoder decryptor;

    public byte[] body;

    public Object attachment;

    private final StringBuilder path = new StringBuilder();

    /**
     * LinkedHashMap keeps insertion order in the query string; adding a name again keeps its first
     * position with the newer value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    private final Map<String, String> headers = new LinkedHashMap<>();

    private final List<Object> keys = new ArrayList<>();

    public HttpRequest appendPath(String segment) {
        if (segment != null) {
            path.append(segment);
        }
        return this;
    }

    public HttpRequest addParam(String name, Object value) {
        if (name != null && value != null) {
            // Null names or values are skipped, and values become text through String.valueOf,
            // e.g. addLongParam("pos", 42L) stores "42".
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    public HttpRequest addIntParam(String name, int value) {
        return addParam(name, value);
    }

    public HttpRequest addLongParam(String name, long value) {
        return addParam(name, value);
    }

    public HttpRequest addHeader(String name, String value) {
        if (name != null && name.length() > 0 && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /** Adds a value that the callback gets back in its key list. */
    public HttpRequest appendKey(Object key) {
        keys.add(key);
        return this;
    }

    /** Keeps an object with the request; it is handed back as the last key. */
    public HttpRequest attach(Object attachment) {
        this.attachment = attachment;
        return this;
    }

    public HttpRequest build() {
        return this;
    }

    public final List getKeys() {
        // Copies on each call, so later appends do not change a list already handed out. Keys [a,
        // b] with attachment c give [a, b, c]; without an attachment, [a, b].
        List list = new ArrayList(keys);
        if (attachment != null) {
            list.add(attachment);
        }
        return Collections.unmodifiableList(list);
    }

    public final String getUrl() {
        String base = UcParamService.getInstance().get(SERVER_URL_KEY);
        // With no server setting the URL is just the path; new URL then rejects it in perform, and
        // execute reports NETWORK_ERROR.
        if (base == null) {
            base = "";
        }
        StringBuilder url = new StringBuilder(base);
        // Adds a slash only when neither side has one, e.g. base "x/api" and path "list" give
        // "x/api/list". If both sides have one, both are kept.
        if (url.length() > 0 && url.charAt(url.length() - 1) != '/' && path.length() > 0 && path.charAt(0) != '/') {
            url.append('/');
        }
        url.append(path);
        // Uses & when the path already holds a query: path "list?a=1" with param b=2 gives
        // "list?a=1&b=2".
        char sep = url.indexOf("?") >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (Exception ignored) {
        }
        return url.toString();
    }

    public final void enqueue(final ResponseCallback callback) {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                execute(callback);
            }
        });
    }

    private void execute(final ResponseCallback callback) {
        // Keys are taken on the worker before the fetch, so keys appended after this point do not
        // reach the callback.
        final List keyList = getKeys();
        Object result;
        ErrorInfo error = null;
        try {
            byte[] data = perform();
            // An empty body skips the decryptor, so it never gets zero-length input.
            if (decryptor != null && data.length > 0) {
                data = decryptor.decode(data, data.length);
            }
            // Without a converter the raw byte array is the result. A converter that returns null
            // leads to a PARSE_ERROR callback, not onSuccess(null).
            result = decoder != null ? decoder.convert(data) : data;
            if (result == null) {
                error = new ErrorInfo(ErrorInfo.PARSE_ERROR, "unparsable response");
            }
        } catch (HttpStatusException e) {
            // Non-2xx statuses keep their HTTP code. Any other exception, including timeouts and
            // exceptions thrown by the decryptor or converter, becomes NETWORK_ERROR.
            result = null;
            error = new ErrorInfo(e.status, e.getMessage());
        } catch (Exception e) {
            result = null;
            error = new ErrorInfo(ErrorInfo.NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
        // A null callback still sends the request; only the reply is dropped.
        if (callback == null) {
            return;
        }
        final Object finalResult = result;
        final ErrorInfo finalError = error;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (finalError != null) {
                    callback.onError(finalError, keyList);
                } else {
                    callback.onSuccess(finalResult, keyList);
                }
            }
        });
    }

    private byte[] perform() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // A body on a GET is not sent. Other methods send it as application/json, and this
            // Content-Type replaces one added with addHeader because it is set after the headers.
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request and waits for the status; a code outside 200–299, e.g. 404,
            // reaches onError with that code.
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } finally {
            // Runs even when the status check or a read throws.
            conn.disconnect();
        }
    }

    private static synchronized void postToMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    static final class HttpStatusException extends Exception {
        final int status;

        HttpStatusException(int code, String message) {
            super(message);
            this.status = code;
        }
    }
}
