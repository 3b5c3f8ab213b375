/*
 * A centred grey text line that starts hidden and appears only once a caller makes it visible.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shown in the offline cache window while nothing is cached. */
public class EmptyView extends LinearLayout {
    final TextView textView;

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setText("—");
        addView(textView);
        // GONE also takes it out of layout, so it leaves no gap while hidden.
        setVisibility(GONE);
    }
}
