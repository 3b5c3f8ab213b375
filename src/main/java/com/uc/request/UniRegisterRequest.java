/*
 * Registers a user id at "user/unireg" with a POST. The body is a JSON object with type "uc", the
 * user id and an empty uidtoken; it is gzip-compressed and then encrypted. A null or empty id
 * gives a null body.
 */
package com.uc.request;

import android.text.TextUtils;

import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class UniRegisterRequest extends BaseRequest {
    /**
     * Set once by the constructor and read only by buildBody.
     */
    private String ucId;

    public UniRegisterRequest(String ucId, RequestContext config, RequestOptions options) {
        super(options, config);
        this.ucId = ucId;
    }

    @Override
    public final boolean isSameType(Object another) {
        return another instanceof UniRegisterRequest;
    }

    @Override
    public final boolean hasBody() {
        return true;
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        builder.append("user/unireg?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final String getRequestMethod() {
        return "POST";
    }

    @Override
    public final byte[] buildBody() {
        byte[] bodyData = null;
        // A null or empty id skips all building, and null is returned.
        if (!TextUtils.isEmpty(ucId)) {
            try {
                JSONObject jo = new JSONObject();
                // putOpt skips only null values; every value here is non-null, so all three keys
                // are always present.
                jo.putOpt("type", "uc");
                jo.putOpt("ucid", ucId);
                jo.putOpt("uidtoken", "");
                try {
                    byte[] bodyRaw;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(os);
                    gos.write(jo.toString().getBytes("utf-8"));
                    // Closing finishes the gzip stream before its bytes are read.
                    gos.close();
                    AppContext.Holder.getInstance().getEnvironment();
                    bodyRaw = os.toByteArray();
                    bodyData = CryptoUtil.encrypt(bodyRaw);
                } catch (IOException e) {
                }
            } catch (Exception e2) {
            }
        }
        // Null if the id is empty or any step fails.
        return bodyData;
    }

    @Override
    protected final JSONObject parseJson(String jsonText) {
        return null;
    }
}
