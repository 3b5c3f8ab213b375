/*
 * Wraps a platform ProgressBar centred in a FrameLayout; Style.SMALL selects the small progress
 * bar style attribute and any other value the default one. The style is fixed at construction.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.view.Gravity;

/**
 * Centered spinning progress shown while a channel screen waits for its first data.
 */
public final class LoadingIndicator extends FrameLayout {
    public static final class Style {
        public static final int DEFAULT = 0;
        public static final int SMALL = 1;

        private Style() {
        }
    }

    public final int style;
    private final ProgressBar progressBar;

    public LoadingIndicator(Context context, int style) {
        super(context);
        this.style = style;
        // The attribute is passed as defStyleAttr, so the theme's spinner style for it applies.
        progressBar = new ProgressBar(context, null,
                style == Style.SMALL ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyle);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
