/*
 * Sends follow entries to "user/follow" as a POST. Each FollowItem is turned into JSON by its own
 * toJson, and the resulting objects form a JSON array that is gzip-compressed and encrypted as the
 * body. Items arrive either as a list or as a single item built from a type, an id and a
 * user-follow flag.
 */
package com.uc.request;

import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.model.FollowItem;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowRequest extends BaseRequest {
    /**
     * Always a fresh ArrayList owned by this request, so later changes to a caller's list do not
     * reach it.
     */
    private List items;

    private FollowRequest(FollowItem item, RequestContext context, RequestOptions options) {
        super(options, context);
        items = new ArrayList();
        items.add(item);
    }

    public FollowRequest(List items, RequestContext context, RequestOptions options) {
        super(options, context);
        this.items = new ArrayList();
        // addAll copies the elements; a null list argument throws here.
        this.items.addAll(items);
    }

    public FollowRequest(int type, String id, boolean isUserFollow, RequestContext context, RequestOptions options) {
        // Wraps the three values in one FollowItem and delegates to the private single-item
        // constructor.
        this(new FollowItem(type, id, isUserFollow), context, options);
    }

    @Override
    public final boolean hasBody() {
        // An empty item list means no body.
        return items != null && items.size() > 0;
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        builder.append("user/follow?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final byte[] buildBody() {
        byte[] bodyData = null;
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                // Items whose toJson returns null are skipped, so the array may be shorter than
                // the list. A non-FollowItem element throws ClassCastException, which is caught
                // below and gives a null body.
                JSONObject jo = ((FollowItem) it.next()).toJson();
                if (jo != null) {
                    jsonArray.put(jo);
                }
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
            } catch (IOException e) {
            }
        } catch (Exception e2) {
        }
        // Null if any step fails, otherwise the encrypted gzip of the array.
        return bodyData;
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
        // Matches any FollowRequest, whatever its items.
        return another instanceof FollowRequest;
    }
}
