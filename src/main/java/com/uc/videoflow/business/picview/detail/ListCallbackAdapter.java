/*
 * Adapts an SDK list callback to ItemCallback. On success the list is wrapped in a CommentList
 * tagged with the request key; on failure null is delivered; with a null callback both do nothing.
 */
package com.uc.videoflow.business.picview.detail;

import com.uc.sdk.core.common.callback.ListCallback;

import java.util.List;

final class ListCallbackAdapter implements ListCallback {

    final CallbackHolder.ItemCallback callback;
    final String requestKey;

    ListCallbackAdapter(String url, CallbackHolder.ItemCallback callback) {
        this.requestKey = url;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(List list) {
        CommentList item = new CommentList();
        item.sourceId = requestKey;
        item.items = list;
        if (callback != null) {
            callback.onResult(item);
        }
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            callback.onResult(null);
        }
    }

}
