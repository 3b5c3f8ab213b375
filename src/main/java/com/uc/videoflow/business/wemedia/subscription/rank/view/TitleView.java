/*
 * A horizontal row with one text view; the group title is set on titleText from outside.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a rank group.
 */
public class TitleView extends LinearLayout {

    public final TextView titleText;

    public TitleView(Context context) {
        super(context);
        titleText = new TextView(context);
        addView(titleText);
    }
}
