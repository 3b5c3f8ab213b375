/*
 * Lays out one row from left to right: a frame with the badge pinned over the avatar's top-right
 * corner, then a column with the name above the unread line that takes the spare width, then the
 * time at the end. Callers fill the public views and choose the badge shape with one of the two
 * show methods.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A followed account row: avatar, name, update time, an unread line and an unread badge (a dot
 * for one digit, a wide badge for more).
 */
public class SubscribeItemView extends LinearLayout {

    public final ImageView avatarView;

    public final TextView nameView;

    /**
     * Kept as the very params object the name view was added with, so callers can change the
     * name's layout after construction.
     */
    public final LinearLayout.LayoutParams nameLayoutParams;

    public final TextView timeView;

    public final TextView titleView;

    public final TextView redTipsView;

    public SubscribeItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout avatarBox = new FrameLayout(context);
        avatarView = new ImageView(context);
        avatarBox.addView(avatarView);
        redTipsView = new TextView(context);
        redTipsView.setTextColor(Color.WHITE);
        redTipsView.setBackgroundColor(Color.RED);
        redTipsView.setGravity(Gravity.CENTER);
        // Added after the avatar in the same frame, so it is drawn on top of it.
        avatarBox.addView(redTipsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        addView(avatarBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        texts.addView(nameView, nameLayoutParams);
        titleView = new TextView(context);
        texts.addView(titleView);
        // Width 0 and weight 1 make the text column absorb the spare width, which keeps the time
        // at the right edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        addView(timeView);
    }

    /** A small round badge for a one-digit count. */
    public final void showDotRedTips() {
        // A minimum width of 0 lets the badge shrink to its one-digit text plus 4 px on each side.
        redTipsView.setMinWidth(0);
        redTipsView.setPadding(4, 0, 4, 0);
    }

    /** A wider badge for longer counts. */
    public final void showWideRedTips() {
        // Both the width and the padding are raw pixels, not scaled by density.
        redTipsView.setMinWidth(48);
        redTipsView.setPadding(8, 0, 8, 0);
    }
}
