/*
 * Turns a page url into play urls. requestVideo and requestSource fill a PlayRequest and post
 * fetch to a background thread. fetch calls the api with the page url in the query and a JSON
 * body, reads the whole reply and passes it to parseResponseData. Results and failures both return
 * to the request's callback on the UI thread: onSourcesReady when urls came back, otherwise
 * onIndexSelected with a code. The request's finished flag is false while the call is out and true
 * once an answer or error is handled.
 */
package com.uc.videoflow.business.media.common;

import com.uc.base.net.HttpRequest;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.param.UcParamService;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;
import com.uc.videoflow.business.media.mediaplayer.PlayerCallbacks;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;
import com.uc.videoflow.business.media.service.model.HttpHeader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resolves a page url into play urls through the video source api. The api address is the server
 * parameter "v_source_url"; the answer is JSON with "url", "headers", "resolution" and "lang" lists.
 */
public final class VideoApi {
    private static final VideoApi INSTANCE = new VideoApi();
    /**
     * Used for both the connect timeout and the read timeout, so each stage waits at most about 15
     * s.
     */
    static final long TIMEOUT_MS = 15000;

    private VideoApi() {
    }

    public static VideoApi getInstance() {
        return INSTANCE;
    }

    /** The server parameter named key, or defValue when the parameter is not set. */
    public static String getUrl(String key, String defValue) {
        String value = UcParamService.getInstance().get(key);
        // An empty value counts as unset, so getUrl("v_source_url", "") yields "" and fetch stops
        // with -1.
        return StringUtils.isEmpty(value) ? defValue : value;
    }

    public static String convertFreeFlowUrl(String url) {
        return FreeFlowHelper.toFreeFlowUrl(url);
    }

    public static void setupRequest(MediaDataTypes.BaseRequest request, HttpRequest httpRequest) {
        // The request travels entirely in the POST body built by buildRequestBody.
    }

    public static byte[] buildRequestBody(MediaDataTypes.BaseRequest request) {
        // A null result, from a non-play request or an encoding failure, makes fetch send a GET
        // with only the query.
        if (!(request instanceof MediaDataTypes.PlayRequest)) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("url", ((MediaDataTypes.PlayRequest) request).url);
            body.put("type", request.type);
            return body.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void parseRespHeaders(MediaDataTypes.BaseRequest request) {
        // Nothing in the headers is needed; the body holds the answer.
    }

    public static void onRequestSent(MediaDataTypes.BaseRequest request) {
        if (request instanceof MediaDataTypes.PlayRequest) {
            ((MediaDataTypes.PlayRequest) request).finished = false;
        }
    }

    /** Resolves the page url in source.key for playing; state is handed back in the request. */
    public void requestVideo(int type, VideoSource source, PlayerCallbacks.SourceCallback callback, int state) {
        send(type, source, callback, state);
    }

    /** Resolves the page url in source.key for an offline download. */
    public void requestSource(int mode, VideoSource source, PlayerCallbacks.SourceCallback callback, int state) {
        // mode is not used; every offline resolve goes out as type 5.
        send(5, source, callback, state);
    }

    private void send(int type, VideoSource source, PlayerCallbacks.SourceCallback callback, int state) {
        final MediaDataTypes.PlayRequest request = new MediaDataTypes.PlayRequest();
        request.type = type;
        request.url = source.key;
        request.streamInfo = source;
        request.state = state;
        request.dataSource = callback;
        // fetch does blocking network I/O, so it is posted to the background thread rather than
        // run on the caller's thread.
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                fetch(request);
            }
        });
    }

    private void fetch(MediaDataTypes.PlayRequest request) {
        String api = getUrl("v_source_url", "");
        // With no api configured or no page url, the callback gets -1 and no network call is made.
        if (StringUtils.isEmpty(api) || StringUtils.isEmpty(request.url)) {
            onRequestError(request, -1);
            return;
        }
        HttpURLConnection conn = null;
        try {
            // An api address that already has a query such as "?a=1" gets "&url=" appended; one
            // without a query gets "?url=".
            String sep = api.indexOf('?') >= 0 ? "&" : "?";
            conn = (HttpURLConnection) new URL(api + sep + "url=" + URLEncoder.encode(request.url, "UTF-8"))
                    .openConnection();
            conn.setConnectTimeout((int) TIMEOUT_MS);
            conn.setReadTimeout((int) TIMEOUT_MS);
            byte[] body = buildRequestBody(request);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // Marks the request unfinished before waiting for the answer; parseResponseData or
            // onRequestError later sets it back to true.
            onRequestSent(request);
            int code = conn.getResponseCode();
            // A non-200 status is returned negated, so 404 reaches the callback as -404.
            if (code != 200) {
                onRequestError(request, -code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            parseResponseData(request, data, data.length);
        } catch (Exception e) {
            // Any I/O, URL or encoding failure ends as -1, and finally still disconnects.
            onRequestError(request, -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Parses the JSON answer and hands the urls to the request's callback on the main thread. */
    public void parseResponseData(MediaDataTypes.BaseRequest baseRequest, byte[] data, int size) {
        if (!(baseRequest instanceof MediaDataTypes.PlayRequest)) {
            return;
        }
        final MediaDataTypes.PlayRequest request = (MediaDataTypes.PlayRequest) baseRequest;
        // The keys url, resolution and lang map to lists of strings, and headers maps to
        // HttpHeader objects. A missing array gives an empty list.
        final HashMap result = new HashMap();
        try {
            JSONObject json = new JSONObject(new String(data, 0, size, "UTF-8"));
            result.put("url", toList(json.optJSONArray("url")));
            result.put("resolution", toList(json.optJSONArray("resolution")));
            result.put("lang", toList(json.optJSONArray("lang")));
            ArrayList headers = new ArrayList();
            JSONArray array = json.optJSONArray("headers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject h = array.optJSONObject(i);
                    if (h != null) {
                        headers.add(new HttpHeader(h.optString("key"), h.optString("value")));
                    }
                }
            }
            result.put("headers", headers);
        } catch (Exception e) {
            // Malformed JSON or undecodable bytes are reported as -2, and no result is sent.
            onRequestError(request, -2);
            return;
        }
        // Worked out on the worker thread so the UI task needs only this flag. An empty url list
        // is answered with onIndexSelected(request, 1) instead of the map.
        final boolean hasUrl = !((ArrayList) result.get("url")).isEmpty();
        request.finished = true;
        TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the task runs, so a request without a callback ends
                // silently.
                if (request.dataSource == null) {
                    return;
                }
                if (hasUrl) {
                    request.dataSource.onSourcesReady(request, result);
                } else {
                    request.dataSource.onIndexSelected(request, 1);
                }
            }
        });
    }

    /** Reports a failed request (negative code) to its callback on the main thread. */
    public void onRequestError(MediaDataTypes.BaseRequest baseRequest, final int code) {
        if (!(baseRequest instanceof MediaDataTypes.PlayRequest)) {
            return;
        }
        final MediaDataTypes.PlayRequest request = (MediaDataTypes.PlayRequest) baseRequest;
        request.finished = true;
        TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                if (request.dataSource != null) {
                    // Keeps the code negative whatever sign it arrives with, so 404 and -404 both
                    // arrive as -404.
                    request.dataSource.onIndexSelected(request, code < 0 ? code : -code);
                }
            }
        });
    }

    private static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are taken as strings, in array order.
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
