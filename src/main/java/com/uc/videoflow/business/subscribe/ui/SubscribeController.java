package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.event.ChannelPayload;

/**
 * Owns the subscription panel (SubscribeContainerView): builds it on first use, hides it, and
 * hands its events to dispatcher, the controller that created this one.
 */
public final class SubscribeController {

    final Context mContext;

    final Object windowManager;

    final Object environment;

    final Object resources;

    /** Receives the panel's events. */
    public final EventListener dispatcher;

    /** The subscribers the panel lists. */
    public final SubscribeManager dataManager;

    /** What the panel was last opened for. */
    public ChannelPayload listHolder;

    public SubscribeContainerView detailView;

    public SubscribeController(Context context, Object windowMgr, Object env, Object res, EventListener listener) {
        this.mContext = context;
        this.windowManager = windowMgr;
        this.environment = env;
        this.resources = res;
        this.dispatcher = listener;
        this.dataManager = ServiceLocator.Holder.getInstance().getUserInfo();
    }

    public final SubscribeContainerView getDetailView() {
        if (detailView == null) {
            detailView = new SubscribeContainerView(mContext, dispatcher);
            // The panel lists the manager's subscribers and follows their changes.
            detailView.dataSource = dataManager.createDataSource();
            dataManager.addListener(detailView);
        }
        return detailView;
    }

    public final void hideDetailPanel() {
        if (detailView != null) {
            detailView.setVisibility(View.GONE);
        }
    }

    /** Stretches the panel over its whole parent. */
    public static void layoutFullScreen(SubscribeContainerView view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }
}
