/*
 * Builds a horizontal bar in which the title takes the spare width and two image buttons forward
 * taps to the listener given at construction, as bare event ids with null message and result. The
 * title colour and both icons are set by refreshTheme, which the constructor calls once after all
 * three children exist.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;

/**
 * The title bar of the subscription panel: a title, an add button (opens the account search,
 * event 32) and a close button (event 47).
 */
public class ResSubscribeTitleBar extends LinearLayout {

    public final TextView titleView;

    public final ImageView addButton;

    public final ImageView closeButton;

    /**
     * May be null; each click handler checks it and then drops the tap.
     */
    final EventListener callback;

    public ResSubscribeTitleBar(Context context, EventListener listener) {
        super(context);
        this.callback = listener;
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        // Width 0 with weight 1 lets the title fill whatever the two buttons leave, which pushes
        // them to the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton = new ImageView(context);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.handleEvent(32, null, null);
                }
            }
        });
        addView(addButton);
        closeButton = new ImageView(context);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.handleEvent(47, null, null);
                }
            }
        });
        addView(closeButton);
        // Must come after the three views are assigned, since it sets their colour and images;
        // called earlier it would meet null fields.
        refreshTheme();
    }

    public final void setAddButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button frees its space and the close button
        // moves over.
        addButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void refreshTheme() {
        titleView.setTextColor(Color.BLACK);
        addButton.setImageDrawable(com.uc.base.util.temp.ThemeUtil.getDrawable("wemedia_add_subscribe.png"));
        closeButton.setImageDrawable(com.uc.base.util.temp.ThemeUtil.getDrawable("infoflow_close.png"));
    }
}
