/*
 * A vertical layout with a title text view over a subtitle text view, both public for callers to
 * fill.
 */
package com.uc.videoflow.business.wemedia.card.view.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title over a subtitle.
 */
public class TwoLineView extends LinearLayout {

    public final TextView titleView;

    public final TextView subtitleView;

    public TwoLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        // The add order sets the stacking: title first, subtitle under it.
        addView(titleView);
        addView(subtitleView);
    }
}
