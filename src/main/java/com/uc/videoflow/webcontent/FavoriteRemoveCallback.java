package com.uc.videoflow.webcontent;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

/**
 * Result of removing the page from the favorites: the toolbar shows the new state, a failure
 * shows a tip.
 */
final class FavoriteRemoveCallback implements Callbacks.Callback {
    private final InfoFlowWebViewController controller;

    FavoriteRemoveCallback(InfoFlowWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean ok, Object data) {
        if (!ok) {
            TipManager.getInstance().show(ThemeUtil.getStringById(R.string.favorite_delete_tips_fail), 0);
        }
        if (controller.currentWindow != null) {
            controller.currentWindow.updateToolbarState(!ok);
        }
    }
}
