/*
 * Runs one HTTP exchange in perform(): a subclass supplies buildUrl() and getRequestMethod(), plus
 * buildBody() for POST, and may override createResponse() and isSameType(). perform() opens the
 * connection with fixed timeouts, reads the answer as UTF-8 text from the input or error stream,
 * and either returns a ResponseBody or throws a RequestFailure holding a RequestError.
 * getCommonParams() gives subclasses the environment's shared parameters and the context's query
 * for their URL or body.
 */
package com.uc.sdk.core.common.net.base;

import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.model.ResponseBody;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to the server. Subclasses give the URL, the method and the body; RequestManager
 * runs {@link #perform()} on a background thread and hands the answer to the options on the
 * main thread.
 */
public abstract class BaseRequest {
    /**
     * Both in milliseconds: 15 seconds to connect and 15 seconds for each read.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 15000;

    protected RequestOptions options;
    /**
     * May be null, as the one-argument constructor passes none; getCommonParams then adds only the
     * shared parameters.
     */
    protected RequestContext context;

    public BaseRequest(RequestOptions options, RequestContext context) {
        this.options = options;
        this.context = context;
    }

    public BaseRequest(RequestOptions options) {
        this(options, null);
    }

    public abstract String buildUrl();

    /** Whether there is something to send; a request without it is refused. */
    public boolean hasBody() {
        return false;
    }

    public byte[] buildBody() {
        return null;
    }

    public String getRequestMethod() {
        return "GET";
    }

    public final RequestOptions getOptions() {
        return options;
    }

    public final RequestContext getContext() {
        return context;
    }

    /** A pending request of the same type makes RequestManager drop this one. */
    protected boolean isSameType(Object another) {
        return false;
    }

    protected JSONObject parseJson(String jsonText) {
        if (jsonText == null) {
            return null;
        }
        try {
            return new JSONObject(jsonText);
        } catch (JSONException e) {
            return null;
        }
    }

    protected ResponseBody createResponse(String responseText) {
        ResponseBody body = new ResponseBody((byte) 0);
        // data is null when the text is not a JSON object, so a 2xx answer that is not JSON still
        // succeeds.
        body.data = parseJson(responseText);
        return body;
    }

    /** The environment's common parameters and this request's query parameters, without a leading "&". */
    protected final String getCommonParams() {
        AppContext.Environment env = AppContext.Holder.getInstance().getEnvironment();
        StringBuilder sb = new StringBuilder();
        synchronized (env) {
            sb.append(UrlHelper.buildQuery(env.commonParams));
        }
        if (context != null) {
            sb.append(UrlHelper.buildQuery(context.getQueryParams()));
        }
        // Drops the first "&" of the joined query; for example shared {a=1} and context {b=2} give
        // "a=1&b=2", and no parameters give "".
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    public final boolean sameTypeAs(BaseRequest another) {
        return isSameType(another);
    }

    /**
     * Sends the request over HTTP and builds the answer. Runs on a background thread.
     */
    public final ResponseBody perform() throws RequestFailure {
        String url = buildUrl();
        if (url == null || url.length() == 0) {
            // Checked before any connection is opened, so a missing URL fails as INVALID, not
            // NETWORK.
            throw new RequestFailure(new RequestError(RequestError.INVALID, "no url"));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            String method = getRequestMethod();
            connection.setRequestMethod(method);
            // Only POST sends a body; a null body still opens and closes the output stream, so an
            // empty POST goes out.
            if ("POST".equals(method)) {
                byte[] body = buildBody();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream os = connection.getOutputStream();
                if (body != null) {
                    os.write(body);
                }
                os.close();
            }
            int code = connection.getResponseCode();
            // Error statuses are read from the error stream, which can be null, so their text
            // falls back to "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readText(in);
            // A 1xx or 3xx answer is read and then fails too; RequestFailure is not an
            // IOException, so the catch below does not rewrap it.
            if (code < 200 || code >= 300) {
                throw new RequestFailure(new RequestError(code, text));
            }
            ResponseBody response = createResponse(text);
            if (response != null) {
                response.statusCode = code;
                response.text = text;
            }
            return response;
        } catch (IOException e) {
            // Timeouts, refused connections and broken reads all end here, with the exception's
            // text as the message.
            throw new RequestFailure(new RequestError(RequestError.NETWORK, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }

    /** Carries the RequestError of a failed perform(). */
    public static final class RequestFailure extends Exception {
        public final RequestError error;

        public RequestFailure(RequestError error) {
            // The message is the error's own: the status body text, the network exception text or
            // "no url".
            super(error.message);
            this.error = error;
        }
    }
}
