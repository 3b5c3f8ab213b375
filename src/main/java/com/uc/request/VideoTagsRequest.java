/*
 * Posts a list of video tag strings to "user/video/tags/". The tags become a plain JSON array of
 * strings, which is gzip-compressed and encrypted as the body. Any failure while building it
 * yields null.
 */
package com.uc.request;

import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

public final class VideoTagsRequest extends BaseRequest {
    /**
     * Kept as passed, not copied; read by hasBody and buildBody.
     */
    private List tags;

    public VideoTagsRequest(List data, RequestOptions options) {
        super(options);
        this.tags = data;
    }

    @Override
    protected final boolean isSameType(Object another) {
        return another instanceof VideoTagsRequest;
    }

    @Override
    public final boolean hasBody() {
        // A null or empty list means no body.
        return tags != null && tags.size() > 0;
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        builder.append("user/video/tags/?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final byte[] buildBody() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Each element is cast to String; a non-String element throws ClassCastException,
            // which is caught below and gives null.
            for (String tag : (List<String>) tags) {
                jsonArray.put(tag);
            }
            try {
                byte[] bodyRaw;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(jsonArray.toString().getBytes("utf-8"));
                // Closing writes the gzip trailer before toByteArray.
                gos.close();
                AppContext.Holder.getInstance().getEnvironment();
                bodyRaw = os.toByteArray();
                // The encrypted bytes are returned straight away; each failure path below returns
                // null.
                return CryptoUtil.encrypt(bodyRaw);
            } catch (IOException e) {
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }
}
