/*
 * Paints itself light grey with a minimum height of 1 px; a taller layout height still stretches
 * it.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A one-pixel divider.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(1);
    }
}
