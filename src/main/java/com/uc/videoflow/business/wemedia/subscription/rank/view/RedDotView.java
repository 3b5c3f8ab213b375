/*
 * Wraps a 16 x 16 px red square that starts hidden; callers show it by setting the visibility of
 * dotView.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the unread dot.
 */
public class RedDotView extends FrameLayout {

    public final View dotView;

    public RedDotView(Context context) {
        super(context);
        dotView = new View(context);
        dotView.setBackgroundColor(Color.RED);
        dotView.setVisibility(GONE);
        addView(dotView, new LayoutParams(16, 16));
    }
}
