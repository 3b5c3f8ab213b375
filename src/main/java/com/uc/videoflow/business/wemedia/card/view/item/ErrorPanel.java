/*
 * A vertical, centred panel holding one text view whose text callers set through textView.
 * applyTheme gives that text its gray color, once at construction and again on each later call.
 */
package com.uc.videoflow.business.wemedia.card.view.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a list that failed to load.
 */
public class ErrorPanel extends LinearLayout {

    public final TextView textView;

    public ErrorPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyTheme();
    }

    public void applyTheme() {
        textView.setTextColor(Color.GRAY);
    }
}
