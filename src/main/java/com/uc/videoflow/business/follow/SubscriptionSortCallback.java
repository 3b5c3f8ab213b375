/*
 * Handles the server's followed-list reply to loadFollowStatus. It parses the items, sorts them
 * newest first with MediaComparator, and sends them to MessageDispatcher to be saved. A
 * SubscribeResultTask is the save's listener and keeps this callback's state.
 */
package com.uc.videoflow.business.follow;

import android.os.Message;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.a.a.a.message.MessagePayload;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.feed.sdk.core.parser.SubscribeParser;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

final class SubscriptionSortCallback implements RequestOptions {
    final FollowManager manager;
    final FollowManager.FollowCallback callback;
    final boolean follow;

    SubscriptionSortCallback(FollowManager followManager, FollowManager.FollowCallback followCallback, boolean follow) {
        this.manager = followManager;
        this.callback = followCallback;
        this.follow = follow;
    }

    @Override
    public final void onSuccess(Response response) {
        ArrayList arrayList = new ArrayList();
        // SubscribeParser fills arrayList from the response data, which the cast requires to be a
        // JSONObject.
        SubscribeParser.parse((JSONObject) response.data, arrayList);
        // MediaComparator is an inner class, so it needs a FollowManager instance, created with
        // manager.new.
        Collections.sort(arrayList, this.manager.new MediaComparator((byte) 0));
        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        SubscribeResultTask subscribeResultTask = new SubscribeResultTask(this, arrayList);
        MessagePayload messagePayload = new MessagePayload();
        messagePayload.listener = subscribeResultTask;
        Message obtain = Message.obtain();
        obtain.what = MessageDispatcher.MSG_SAVE_SUBSCRIPTIONS;
        // The sorted list is both the payload of the save message and the list held by the task.
        messagePayload.data = arrayList;
        obtain.obj = messagePayload;
        messageDispatcher.handler.sendMessage(obtain);
    }

    /**
     * A failed request saves nothing and leaves the stored list as it was.
     */
    @Override
    public final void onError(RequestError error) {
    }
}
