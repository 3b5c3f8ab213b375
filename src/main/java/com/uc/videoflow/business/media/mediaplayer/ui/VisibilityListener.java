/*
 * Applies ControlLayer's visibility rules when the router binds a state to a view id. It finds the
 * view in the layer's container and shows or hides it; for view id 4 it also hands the rule's
 * screen mode to the center hint panel.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.view.View;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.ScreenMode;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;
import com.uc.videoflow.business.media.mediaplayer.controls.PlayerCenterHint;

final class VisibilityListener implements ViewBinder.BinderCallback {
    final ControlLayer owner;

    VisibilityListener(ControlLayer owner) {
        this.owner = owner;
    }

    /**
     * Ids not found in the container, and null rules, are ignored.
     */
    @Override
    public final void onBind(int vid, Object status) {
        ControlLayer.VisibilityRule rule = (ControlLayer.VisibilityRule) status;
        View view = owner.container.findViewById(vid);
        if (view != null && rule != null) {
            int visible = rule.visible ? View.VISIBLE : View.GONE;
            view.setVisibility(visible);
            if (view.getId() == 4) {
                PlayerCenterHint panel = owner.fullScreenPanel;
                panel.screenMode = rule.screen;
                panel.layoutForScreenMode();
                // In full screen with a guide view present, it sends event 10053 and reads key 16
                // from the reply, hiding the guide only when that value is Boolean true. The
                // params are recycled afterward, returning them to this thread's pool.
                if (panel.screenMode == ScreenMode.FullScreen && panel.guideView != null) {
                    EventParams param = EventParams.obtain();
                    panel.listener.onEvent(10053, null, param);
                    if (param.get(16) instanceof Boolean) {
                        Boolean value = (Boolean) param.get(16);
                        if (value != null && value) {
                            panel.guideView.hideView(null);
                        }
                    }
                    param.recycle();
                }
            }
        }
    }
}
