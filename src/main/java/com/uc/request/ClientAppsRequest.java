/*
 * Builds a POST request that reports three lists of apps (installed, recent and running) to the
 * "client_aps" endpoint. The lists are put into one JSON object under fixed keys, and that object
 * is gzip-compressed and passed through CryptoUtil.encrypt to form the body. The URL joins the
 * configured base URL, the common parameters, the environment's parameter string and the context's
 * query parameters. Responses are not parsed: parseJson yields null and createResponse returns a
 * fixed ResponseBody built from byte 0.
 */
package com.uc.request;

import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.model.ResponseBody;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientAppsRequest extends BaseRequest {
    /**
     * The three lists are kept as passed, not copied, so changes the caller makes before buildBody
     * runs appear in the body; any of them may be null.
     */
    private List installedApps;
    private List recentApps;
    private List runningApps;
    /**
     * Read only by buildUrl for its query parameters; it is kept here and not handed to the base
     * constructor.
     */
    private RequestContext config;

    public ClientAppsRequest(List installedApps, List recentApps, List runningApps, RequestContext context, RequestOptions options) {
        super(options);
        this.installedApps = installedApps;
        this.recentApps = recentApps;
        this.runningApps = runningApps;
        config = context;
    }

    @Override
    public final boolean hasBody() {
        // A body is expected when at least one list is non-null, even if every non-null list is
        // empty; only all three null means no body.
        return (installedApps == null && recentApps == null && runningApps == null) ? false : true;
    }

    private static JSONArray toJsonArray(List items) {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input gives an empty array, so all three keys are always present in the
        // body. Example: [a, b] becomes ["a","b"], and null becomes [].
        if (items != null && items.size() > 0) {
            for (Object next : items) {
                jsonArray.put(next);
            }
        }
        return jsonArray;
    }

    @Override
    public final byte[] buildBody() {
        byte[] bodyData;
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("installed", toJsonArray(installedApps));
            bodyJson.put("recent", toJsonArray(recentApps));
            bodyJson.put("running", toJsonArray(runningApps));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = null;
            try {
                gzipStream = new GZIPOutputStream(os);
                // Closing the stream in the finally block writes the gzip trailer, which is why
                // os.toByteArray is read only after that block.
                gzipStream.write(bodyJson.toString().getBytes("utf-8"));
            } catch (IOException e2) {
                // a compression failure is ignored; whatever was written is still encrypted and sent
            } finally {
                if (gzipStream != null) {
                    try {
                        gzipStream.close();
                    } catch (Exception e) {
                    }
                }
            }
            AppContext.Holder.getInstance().getEnvironment();
            // The encrypted gzip bytes are the request body.
            bodyData = CryptoUtil.encrypt(os.toByteArray());
        } catch (JSONException e5) {
            // On a JSON error the base class's default body is used instead.
            bodyData = super.buildBody();
        }
        return bodyData;
    }

    @Override
    public final String buildUrl() {
        StringBuilder urlBuilder = new StringBuilder(UrlConfig.getInstance().getUrl());
        urlBuilder.append("client_aps?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        // The output of buildQuery is joined directly onto the uc_param_str value, with no
        // separator added here.
        urlBuilder.append(UrlHelper.buildQuery(config.getQueryParams()));
        // The environment may rewrite the URL; afterwards only literal spaces are encoded, as %20.
        return AppContext.Holder.getInstance().getEnvironment().processUrl(urlBuilder.toString()).replace(" ", "%20");
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }

    @Override
    protected final JSONObject parseJson(String jsonText) {
        return null;
    }

    @Override
    protected final boolean isSameType(Object another) {
        // Any two ClientAppsRequest instances count as the same type, whatever their lists hold.
        return another instanceof ClientAppsRequest;
    }

    @Override
    protected final ResponseBody createResponse(String responseText) {
        return new ResponseBody((byte) 0);
    }
}
