/*
 * Hosts the player's play-list panel layer: a FrameLayout with view id 33 that starts hidden and
 * is tied to the PlayerPanelState event stream. configureEvents binds id 33 so that each
 * panel-state mask yields its matching state value. Those values go to a TopBarStateListener
 * created with this host. Events arriving here are passed unchanged to the outer listener, and
 * handle declines every call.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedView;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

import java.util.List;

/**
 * 播放列表承载器
 */
public final class PlayListHost  extends BaseController {
    public FrameLayout container;

    TextView playNextTipsView;

    RelatedView playListView;

    public PlayListHost(Context context, EventListener listener) {
        super(context, listener);

        container = new FrameLayout(mContext);
        // The id must match router.bind(33) in configureEvents, or the panel-state bindings will
        // not reach this container.
        container.setId(33);
        container.setVisibility(View.GONE);  //默认不可见
    }


    /**
     * Subscribes only to PlayerPanelState, which is the type whose masks configureEvents matches
     * on.
     */
    @Override
    protected final void registerEventTypes(List list) {
        list.add(EventRouter.PlayerPanelState.class);
    }

    /**
     * Returns whatever the outer listener returns, so this host consumes an event exactly when
     * that listener does.
     */
    @Override
    public final boolean onEvent(int id, EventParams params, EventParams extras) {
        // 事件转交给外部监听器处理
        return listener.onEvent(id, params, extras);
    }

    @Override
    public final boolean handle(int eventType, EventParams args, EventParams extraArgs) {
        // 布局不处理逻辑操作
        return false;
    }

    @Override
    protected final void configureEvents(EventRouter router) {
        // Each mask maps to the state object of the same name, so the callback learns whether no
        // panel, the play list or the next-play tip is active for view 33.
        router.bind(33)
                .when(EventRouter.PlayerPanelState.None.mask).then(EventRouter.PlayerPanelState.None)
                .when(EventRouter.PlayerPanelState.PlayList.mask).then(EventRouter.PlayerPanelState.PlayList)
                  .when(EventRouter.PlayerPanelState.PlayNextTips.mask).then(EventRouter.PlayerPanelState.PlayNextTips);

        // 注册状态回调
        router.setCallback(new TopBarStateListener(this));
    }

    /**
     * Only the list view's theme is reapplied here; the container and the tip view are left
     * unchanged.
     */
    @Override
    public final void onDestroy() {
        // playListView is never assigned in this class, so it may still be null here.
        if (playListView != null)
            playListView.refreshTheme();
    }
}
