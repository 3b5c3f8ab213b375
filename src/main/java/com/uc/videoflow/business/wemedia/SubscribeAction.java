/*
 * Sends a follow or unfollow request for one source to the server and broadcasts the outcome
 * through the EventNotifier base. requestSubscribe builds and enqueues the request, and
 * SubscribeCallback later reads back the two keys appended here and notifies listeners with a
 * SubscribeRequest.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;

/**
 * 负责请求服务端增加或取消订阅
 */
public final class SubscribeAction extends EventNotifier {
    private ResponseCallback callback;
    private UserFeedApi requestHolder;

    public SubscribeAction() {
        callback = new SubscribeCallback(this);
        requestHolder = new UserFeedApi();
    }

    /**
     * 请求关注属性的自媒体
     *
     * @param id        自媒体的id
     * @param subscribe true - 增加订阅； false: 取消订阅；
     */
    public final void requestSubscribe(String id, boolean subscribe) {
        UserFeedApi api = this.requestHolder;
        ResponseCallback callback = this.callback;
        String body = "{}"; // 只是一个空body

        // Changing the appendKey order would break the casts in SubscribeCallback.onSuccess.
        HttpRequest request = new RequestBuilder()
                .appendPath("users/subscribers/wemedias/")
                .appendPath(id).appendKey(subscribe).appendKey(id);
        // POST adds the subscription and DELETE removes it, on the same path.
        request.method = subscribe ? "POST" : "DELETE";
        request.body = body.getBytes();
        request.decoder = api.textDecoder;
        request.build().enqueue(callback);
    }
}
