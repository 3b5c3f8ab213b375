/*
 * Posts a user's comment on an article to "cmt/article/{articleId}/comment". The body is a JSON
 * object with the content, a millisecond timestamp, the user id, a comment id derived by double
 * hashing, a signature of that id from the SignerProvider's signer, and every entry of
 * params.extraParams. It is gzip-compressed and then encrypted. The public fields must be set
 * before the request is built, since buildUrl and buildBody read them directly.
 */
package com.uc.request;

import android.text.TextUtils;

import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.CryptoUtil;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;
import com.uc.sdk.core.common.util.HashUtil;
import com.uc.feed.sdk.core.common.store.SignerProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class CommentRequest extends BaseRequest {
    /**
     * Appended to the URL path as is, with no encoding.
     */
    public String articleId;
    /**
     * Its extraParams entries are copied into the body; if it is null, the resulting exception is
     * caught and the body comes back null.
     */
    public RequestContext params;
    public String ucId;
    public String content;

    public CommentRequest(RequestOptions options, RequestContext context) {
        super(options, context);
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        builder.append("cmt/article/").append(articleId).append("/comment?").append(getCommonParams()).append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final byte[] buildBody() {
        // Without a user id or content, buildBody returns null instead of building a partial body.
        if (TextUtils.isEmpty(ucId) || TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] bodyData = null;
        // Read once, so that the "timestamp" field and the comment id hash both use the same
        // value.
        long timeStamp = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            json.put("timestamp", timeStamp);
            json.put("ucid", ucId);
            // comment id: hash of (hash of content + timestamp), both lower-cased hex
            String cmtid = HashUtil.toHexDigest(content.getBytes("UTF-8")).toLowerCase() + timeStamp;
            String comIdStr = HashUtil.toHexDigest(cmtid.getBytes("UTF-8")).toLowerCase();
            json.put("comid", comIdStr);
            AppContext.Holder.getInstance().getEnvironment();
            // The signature covers only the comment id, which already depends on the content and
            // the timestamp.
            String ssign = SignerProvider.getInstance().getSigner().sign(comIdStr);
            json.put("ssign", ssign);
            // Extra entries are put after the fixed keys, so an extra entry named, say, "content"
            // replaces the value set above; keys are cast to String.
            Iterator iterator = params.extraParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                json.put((String) entry.getKey(), entry.getValue());
            }
            try {
                byte[] bodyRaw;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(json.toString().getBytes("utf-8"));
                // Closing before toByteArray writes the gzip trailer into os.
                gos.close();
                AppContext.Holder.getInstance().getEnvironment();
                bodyRaw = os.toByteArray();
                bodyData = CryptoUtil.encrypt(bodyRaw);
            } catch (IOException e) {
            }
        } catch (Exception e2) {
        }
        // Any failure in hashing, signing, JSON building or compression leaves bodyData null.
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

    @Override
    public final boolean isSameType(Object another) {
        boolean same = false;
        if (!(another instanceof CommentRequest)) {
            return same;
        }
        CommentRequest otherRequest = (CommentRequest) another;
        // Two requests match only when the article id, content and user id are all equal (two
        // nulls count as equal); the timestamp is not compared.
        if (TextUtils.equals(articleId, otherRequest.articleId) && TextUtils.equals(content, otherRequest.content) && TextUtils.equals(ucId, otherRequest.ucId)) {
            same = true;
        }
        return same;
    }
}
