/*
 * Callers fill the public fields before sending. hasBody is true only when items or params is
 * non-empty, so RequestManager refuses an empty report. buildUrl appends uc_param_str and the
 * common params to the host and passes the result through the environment's processUrl. buildBody
 * writes item_id, extra, source_type, reasons and params as UTF-8 JSON.
 */
package com.uc.feed.sdk.core.net.request;

import android.text.TextUtils;

import com.uc.common.infoflow.data.model.bean.NoInterestItem;
import com.uc.feed.sdk.core.model.content.DislikeParam;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;
import com.uc.sdk.core.common.net.env.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Reports that the user does not want an item: the chosen reasons (items) of a feed item, or the
 * numbered values (params) of an ad. POSTs JSON to {@link #mHost} when set, else to the server's
 * "dislike" path.
 */
public class DislikeRequest extends BaseRequest {
    public List items;
    public String itemId;
    public String extraInfo;
    public int sourceType;
    public List params;
    public String mHost;

    public DislikeRequest() {
        super(null);
    }

    @Override
    public boolean hasBody() {
        // Either list alone is enough; for example, empty items with one param is still sent.
        return (items != null && !items.isEmpty()) || (params != null && !params.isEmpty());
    }

    @Override
    public String buildUrl() {
        // A null or empty mHost falls back to the configured URL plus "dislike".
        String base = TextUtils.isEmpty(mHost) ? UrlConfig.getInstance().getUrl() + "dislike" : mHost;
        String common = getCommonParams();
        // The separator depends on whether the base already has a query: a base ending in dislike
        // gets "?uc_param_str=", while an mHost of "h?a=1" gets "&uc_param_str=".
        String url = base + (base.indexOf('?') < 0 ? "?" : "&") + "uc_param_str="
                + AppContext.Holder.getInstance().getEnvironment().getParamString()
                + (common.length() > 0 ? "&" + common : "");
        return AppContext.Holder.getInstance().getEnvironment().processUrl(url);
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public byte[] buildBody() {
        JSONObject json = new JSONObject();
        try {
            // A null itemId or extraInfo is left out of the body, because org.json's put removes
            // the key for a null value.
            json.put("item_id", itemId);
            json.put("extra", extraInfo);
            json.put("source_type", sourceType);
            JSONArray reasons = new JSONArray();
            if (items != null) {
                for (Object item : items) {
                    // Each item becomes a DislikeParam's JSON object, a NoInterestItem's text, or
                    // otherwise its String.valueOf form, so one reasons array can mix objects and
                    // strings.
                    reasons.put(item instanceof DislikeParam ? ((DislikeParam) item).toJson()
                            : item instanceof NoInterestItem ? ((NoInterestItem) item).text : String.valueOf(item));
                }
            }
            json.put("reasons", reasons);
            JSONArray values = new JSONArray();
            if (params != null) {
                for (Object param : params) {
                    // Every param must be a DislikeParam, or the cast throws ClassCastException.
                    values.put(((DislikeParam) param).toJson());
                }
            }
            json.put("params", values);
        } catch (JSONException e) {
            // On a JSONException no body is built, and null is returned.
            return null;
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
