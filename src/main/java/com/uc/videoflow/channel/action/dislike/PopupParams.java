/*
 * Bundles the context and event dispatcher for a dislike popup; callback is the one field left
 * open to set after construction.
 */
package com.uc.videoflow.channel.action.dislike;

import android.content.Context;

import com.uc.videoflow.base.event.EventListener;

public final class PopupParams {
    public CardAction callback;
    public final Context mContext;
    public final EventListener dispatcher;

    public PopupParams(Context context, EventListener dispatcher) {
        mContext = context;
        this.dispatcher = dispatcher;
    }
}
