/*
 * A vertical, centred panel stacking an indeterminate spinner above a text view whose text callers
 * set. The spinner is visible from construction; stopLoading hides it and startLoading shows it
 * again, and applyTheme sets the text color.
 */
package com.uc.videoflow.business.wemedia.card.view.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a text, shown while a list loads.
 */
public class LoadingPanel extends LinearLayout {

    public final ProgressBar progressBar;

    public final TextView textView;

    public LoadingPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyTheme();
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // GONE rather than INVISIBLE, so the bar gives up its space and the text moves to the
        // centre alone.
        progressBar.setVisibility(View.GONE);
    }

    public void applyTheme() {
        textView.setTextColor(Color.GRAY);
    }
}
