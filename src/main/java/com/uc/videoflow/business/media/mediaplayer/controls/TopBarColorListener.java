/*
 * For view id 32, stores the router's colour key in TopBar and recolours the play-list text with
 * it. Values must be Strings or null, because the cast comes before the id check.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import com.uc.videoflow.business.media.mediaplayer.QualityUtils;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

final class TopBarColorListener implements ViewBinder.BinderCallback {

    final TopBar topBar;

    TopBarColorListener(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onEvent(int id, Object value) {
        String colorName = (String) value;
        if (id == 32) {
            topBar.titleColorKey = colorName;
            topBar.playListButton.setTextColor(QualityUtils.getColor(topBar.titleColorKey));
        }
    }
}
