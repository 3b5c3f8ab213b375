/*
 * Router callback that applies a MicroViewState to the child of MicroPlayerOverlay's rootLayout
 * with the given id, and skips the update if either is null. It sets VISIBLE or GONE and, when the
 * state carries an image name, sets it as the background.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

final class MicroViewUpdater implements ViewBinder.BinderCallback {
    final MicroPlayerOverlay owner;

    MicroViewUpdater(MicroPlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateUpdate(int viewId, Object state) {
        MicroPlayerOverlay.MicroViewState s = (MicroPlayerOverlay.MicroViewState) state;
        View view = this.owner.rootLayout.findViewById(viewId);
        if (view != null && s != null) {
            view.setVisibility(s.isVisible() ? View.VISIBLE : View.GONE);
            // Example: HoverOn while paused gives view 51 the play image, which becomes its
            // background and is stored in playIconPath; a HoverOff state has no image, so both
            // stay unchanged.
            if (s.iconPath != null) {
               
                // 记住播放按钮当前图标，换肤时沿用
                if(viewId == 51) {
                    owner.playIconPath = s.iconPath;
                }
                
                view.setBackgroundDrawable(ThemeUtil.getDrawable(s.iconPath));
               
            }
        }
    }
}
