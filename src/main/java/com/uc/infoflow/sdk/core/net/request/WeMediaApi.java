/*
 * Builds and sends the query for one page of a we-media account's items. The request subclass is
 * created inline so that its path builder can capture uid, cursor and count. NetHelper.prepare
 * fills in a default timeout before RequestQueue sends the request.
 */
package com.uc.infoflow.sdk.core.net.request;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.NetHelper;
import com.uc.infoflow.sdk.core.net.RequestQueue;
import com.uc.infoflow.sdk.core.net.task.FeedApiRequest;

/**
 * Queries of we-media accounts.
 */
public final class WeMediaApi {
    private WeMediaApi() {
    }

    /** Items of the account from the cursor on (path "wemedia/query"); the JSON answer goes to the callback. */
    public static boolean query(final String uid, final long cursor, final int count, RequestOptions options, NetCallback callback) {
        // Missing options, or a timeout of 0 or less, get the 15000 ms default.
        FeedApiRequest request = new FeedApiRequest(callback, NetHelper.prepare(options)) {
            @Override
            protected String buildPath() {
                context.add("uid", uid);
                // Numbers travel as text: cursor 0 and count 20 become "0" and "20".
                context.add("cursor", String.valueOf(cursor));
                context.add("count", String.valueOf(count));
                return "wemedia/query";
            }

            @Override
            public boolean hasBody() {
                // A null or empty uid makes hasBody false, while the base class always answers
                // true.
                return uid != null && uid.length() > 0;
            }
        };
        return RequestQueue.getInstance().enqueue(request);
    }
}
