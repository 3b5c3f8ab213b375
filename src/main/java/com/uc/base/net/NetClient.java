/*
 * send queues perform on TaskScheduler. perform opens the connection, writes the headers and body,
 * and reads the status, headers and whole body. It posts three batches of listener calls to the
 * handler: start, then status and headers, then either the body and finish calls or the cancel
 * calls. Each event is fired under several names, so a listener can override whichever one it
 * uses. A timeout, bad URL or other I/O failure posts one onError with a negative code instead.
 * The connection is disconnected in finally whenever it was opened.
 */
package com.uc.base.net;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.net.adaptor.NetResponse;
import com.uc.base.net.adaptor.ResponseHeaders;
import com.uc.base.util.assistant.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Sends requests over HttpURLConnection on a background thread and reports each step to its
 * listener on the looper it was given (the main looper by default). A gzip body is unpacked.
 */
public class NetClient {
    public static final int ERROR_IO = -1;
    public static final int ERROR_TIMEOUT = -2;
    public static final int ERROR_BAD_URL = -3;

    private final NetListener listener;
    private final Handler handler;
    /**
     * Used for both the connect and the read timeout; it is read when perform runs, so a change
     * affects requests that have not started yet.
     */
    private int timeoutMs = 15000;

    public NetClient(NetListener listener) {
        this(listener, Looper.getMainLooper());
    }

    public NetClient(NetListener listener, Looper looper) {
        this.listener = listener;
        // A null looper falls back to the main looper, so callbacks always have a handler to post
        // to.
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setConnectionTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public NetRequest createRequest(String url) {
        return new NetRequest(url);
    }

    public void sendRequest(NetRequest request) {
        send(request);
    }

    public void send(final NetRequest request) {
        if (request == null) {
            return;
        }
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private boolean canceled() {
        // Checked only in the last batch, after the body has been read. A canceled request still
        // downloads its body, but then gets onCanceled and onRequestCancel instead of
        // onBodyReceived.
        return listener.isCanceled() || listener.isIntercepted() || listener.shouldIntercept();
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private void perform(NetRequest request) {
        // The start batch is posted before connecting, so on the same handler listeners see it
        // ahead of any error or response.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onRequestStart();
                listener.onRequestStarted();
            }
        });
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod(request.method);
            if (request.acceptEncoding != null) {
                conn.setRequestProperty("Accept-Encoding", request.acceptEncoding);
            }
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body is sent only for non-GET methods; a GET request sends no body even when one
            // is set.
            if (request.body != null && !"GET".equals(request.method)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(request.body);
                } finally {
                    out.close();
                }
            }
            final int code = conn.getResponseCode();
            final String message = conn.getResponseMessage();
            final ResponseHeaders headers = toHeaders(conn.getHeaderFields());
            // The response is posted together with the headers before its body is set; the body is
            // assigned later on the background thread.
            final NetResponse response = new NetResponse(request.url, code, message, headers);
            post(new Runnable() {
                @Override
                public void run() {
                    // The status line always says HTTP/1.1, whatever protocol the connection used.
                    listener.onStatusMessage("HTTP/1.1", code, message);
                    listener.onStatusLine("HTTP/1.1", code, message);
                    listener.onHeadersReceived(headers);
                    listener.onHeaders(headers);
                    listener.onHeaderReceived(headers);
                    listener.onResponse(response);
                    listener.onResponseReceived(response);
                }
            });
            // For status 400 and above the error stream is read, so error bodies still reach
            // onBodyReceived; a null error stream gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // Only a Content-Encoding of gzip, in any case, is unpacked: "GZIP" is, "deflate" is
            // not.
            final byte[] body = in == null ? new byte[0] : readAll(in, "gzip".equalsIgnoreCase(conn.getContentEncoding()));
            response.body = body;
            post(new Runnable() {
                @Override
                public void run() {
                    if (canceled()) {
                        listener.onCanceled();
                        listener.onRequestCancel();
                        return;
                    }
                    listener.onBodyReceived(body, body.length);
                    listener.onFinish();
                    listener.onFinished();
                    listener.onRequestEnd();
                    listener.onRequestFinish();
                    listener.onRequestFinished();
                }
            });
        } catch (final SocketTimeoutException e) {
            // SocketTimeoutException is caught before IOException because it is a subclass;
            // otherwise timeouts would be reported as ERROR_IO.
            postError(ERROR_TIMEOUT, String.valueOf(e.getMessage()));
        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException, e.g. from a negative timeout passed to
            // setConnectTimeout, is also reported as ERROR_BAD_URL.
            postError(ERROR_BAD_URL, String.valueOf(e.getMessage()));
        } catch (final MalformedURLException e) {
            // MalformedURLException must be caught before IOException because it is a subclass of
            // it.
            postError(ERROR_BAD_URL, String.valueOf(e.getMessage()));
        } catch (final IOException e) {
            postError(ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postError(final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }

    private static ResponseHeaders toHeaders(Map<String, List<String>> fields) {
        List<ResponseHeaders.Header> list = new ArrayList<ResponseHeaders.Header>();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                // HttpURLConnection lists the status line under a null key, and that entry is
                // skipped; a header with several values becomes one Header per value.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    list.add(new ResponseHeaders.Header(entry.getKey(), value));
                }
            }
        }
        return new ResponseHeaders(list.toArray(new ResponseHeaders.Header[list.size()]));
    }

    private static byte[] readAll(InputStream in, boolean gzip) throws IOException {
        // GZIPInputStream reads the gzip header as soon as it is created, so a body labelled gzip
        // that is not gzip throws IOException here and is reported as ERROR_IO.
        InputStream src = gzip ? new GZIPInputStream(in) : in;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing the gzip wrapper also closes the stream it wraps.
            src.close();
        }
    }
}
