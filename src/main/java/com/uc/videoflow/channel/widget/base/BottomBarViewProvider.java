/*
 * Gives the delete icon's TouchExtendView the parent that the CardBottomBar subclass returns from
 * getContentParent, looked up again on each call.
 */
package com.uc.videoflow.channel.widget.base;

import android.view.ViewParent;

import com.uc.videoflow.channel.widget.card.TouchExtendView;

final class BottomBarViewProvider implements TouchExtendView.ViewProvider {

    final CardBottomBar bottomBar;

    BottomBarViewProvider(CardBottomBar n) {
        bottomBar = n;
    }

    @Override
    public final ViewParent getContentView() {
        return bottomBar.getContentParent();
    }
}
