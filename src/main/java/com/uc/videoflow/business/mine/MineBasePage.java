/*
 * A base frame for the mine pages that keeps the event listener and a full-width top container
 * whose height the caller sets.
 */
package com.uc.videoflow.business.mine;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;

/** Base of the mine pages: a top area of settable height over the page body. */
public class MineBasePage extends FrameLayout implements MineItem {
    public final EventListener listener;
    protected final FrameLayout topContainer;

    public MineBasePage(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
        topContainer = new FrameLayout(context);
        // The top container starts at height 0 (width -1 is match-parent), so it takes no space
        // until setTopContentHeight runs.
        addView(topContainer, new FrameLayout.LayoutParams(-1, 0));
    }

    public void setTopContentHeight(int height) {
        // The params set in the constructor are changed in place, and requestLayout makes the new
        // height take effect.
        topContainer.getLayoutParams().height = height;
        topContainer.requestLayout();
    }

    @Override
    public void refreshTheme() {
    }
}
