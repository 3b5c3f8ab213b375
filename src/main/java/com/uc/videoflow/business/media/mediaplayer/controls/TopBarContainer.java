/*
 * Row layout for the top bar. It asks TopBar to focus its title when attached to a window and
 * whenever this view itself turns VISIBLE, which keeps the marquee title focused.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class TopBarContainer extends LinearLayout {

    final TopBar topBar;

    TopBarContainer(TopBar topBar, Context context) {
        super(context);
        this.topBar = topBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        topBar.requestTitleFocus();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes; those calls are
        // ignored.
        if (changedView != this) return;
        if (visibility == VISIBLE) {
            topBar.requestTitleFocus();
        }
    }
}
