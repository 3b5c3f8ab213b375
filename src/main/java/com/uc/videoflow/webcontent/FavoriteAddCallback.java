package com.uc.videoflow.webcontent;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

/**
 * Result of adding the page to the favorites: a tip, and the toolbar shows the new state.
 */
final class FavoriteAddCallback implements Callbacks.Callback {
    private final InfoFlowWebViewController controller;

    FavoriteAddCallback(InfoFlowWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean ok, Object data) {
        TipManager.getInstance().show(ThemeUtil.getStringById(ok ? R.string.favorite_add_tips : R.string.favorite_add_tips_fail), 0);
        if (controller.currentWindow != null) {
            controller.currentWindow.updateToolbarState(ok);
        }
    }
}
