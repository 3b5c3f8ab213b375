/*
 * Posts tag preferences to "user/tags/". Each tag in the public tags list becomes an object
 * holding the tag, liked as 1 or 0, and a fixed sub_source of "news"; the array is gzip-compressed
 * and encrypted. The fields must be set before buildBody runs.
 */
package com.uc.request;

import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagsRequest extends BaseRequest {
    /**
     * Elements are cast to String in buildBody; a null list throws there, and the catch leaves the
     * body null.
     */
    public List tags;
    /**
     * Applies to every tag in the request; sent as 1 when true and 0 when false.
     */
    public boolean liked;
    /** Whether the tags replace the user's tags instead of being added. */
    public boolean overwrite;

    public TagsRequest(RequestOptions options) {
        super(options);
    }

    @Override
    protected final JSONObject parseJson(String jsonText) {
        return null;
    }

    @Override
    protected final boolean isSameType(Object another) {
        // Returns false for any argument, so no two TagsRequest instances count as the same type.
        return false;
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        builder.append("user/tags/?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final byte[] buildBody() {
        byte[] bodyData = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (String tag : (List<String>) tags) {
                JSONObject jo = null;
                // If a put fails, the partly filled object is still added to the array.
                try {
                    jo = new JSONObject();
                    jo.put("tag", tag);
                    jo.put("liked", liked ? 1 : 0);
                    jo.put("sub_source", "news");
                } catch (JSONException e) {
                }
                jsonArray.put(jo);
            }
            try {
                byte[] bodyRaw;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(jsonArray.toString().getBytes("utf-8"));
                gos.close();
                AppContext.Holder.getInstance().getEnvironment();
                bodyRaw = os.toByteArray();
                bodyData = CryptoUtil.encrypt(bodyRaw);
            } catch (IOException e2) {
            }
        } catch (Exception e3) {
        }
        // Null if any step fails, otherwise the encrypted gzip of the array.
        return bodyData;
    }

    @Override
    public final boolean hasBody() {
        return true;
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }
}
