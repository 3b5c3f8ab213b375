/*
 * POSTs to a URL supplied by the caller and hands the data object to BaseTextRequest. The URL goes
 * through the environment's processUrl, and then spaces become %20. Responses are not parsed.
 */
package com.uc.request;

import android.text.TextUtils;

import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.model.ResponseBody;
import com.uc.sdk.core.common.net.base.BaseTextRequest;

import org.json.JSONObject;

public final class RawUrlRequest extends BaseTextRequest {
    private final String url;

    public RawUrlRequest(String url, Object data, RequestOptions options) {
        super(options, data);
        this.url = url;
    }

    @Override
    public final boolean hasBody() {
        // Whether a body is expected depends only on the URL being non-empty, not on the data.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public final String buildUrl() {
        return AppContext.Holder.getInstance().getEnvironment().processUrl(url).replace(" ", "%20");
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
        return another instanceof RawUrlRequest;
    }

    @Override
    protected final ResponseBody createResponse(String responseText) {
        // Returns a fixed ResponseBody from byte 0, whatever the response text is.
        return new ResponseBody((byte) 0);
    }
}
