/*
 * An indeterminate progress spinner that stands in for the rank list until its rows arrive.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shown while the rank list loads.
 */
public class PlaceholderView extends ProgressBar {

    public PlaceholderView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
