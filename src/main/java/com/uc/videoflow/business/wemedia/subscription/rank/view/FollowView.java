/*
 * Lays out one rank row from left to right: an avatar, a middle column taking the leftover width
 * (name, a row of five stars, description), and a follow button wrapping followText. The
 * constructor builds every view once and exposes each as a field for a binder to fill. authorInfo
 * is what FollowClickListener reads when the row is tapped.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.FeedSubItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * One account of the rank list: avatar, name, description, star level and a follow button.
 */
public class FollowView extends LinearLayout {

    public final EventListener listener;

    public FeedSubItemData authorInfo;

    public final ImageView avatarView;

    public final TextView nameView;

    public final TextView descView;

    public final LinearLayout followButton;

    public final TextView followText;

    public final StarView star1;
    public final StarView star2;
    public final StarView star3;
    public final StarView star4;
    public final StarView star5;

    /**
     * The five stars in display order with star1 first, so index i holds the i-th star from the
     * left.
     */
    public final List starViews = new ArrayList();

    public FollowView(Context context, EventListener eventListener) {
        super(context);
        this.listener = eventListener;
        setOrientation(HORIZONTAL);
        avatarView = new ImageView(context);
        addView(avatarView);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        nameView = new TextView(context);
        middle.addView(nameView);
        LinearLayout stars = new LinearLayout(context);
        star1 = new StarView(context);
        star2 = new StarView(context);
        star3 = new StarView(context);
        star4 = new StarView(context);
        star5 = new StarView(context);
        StarView[] all = {star1, star2, star3, star4, star5};
        for (StarView star : all) {
            starViews.add(star);
            stars.addView(star);
        }
        middle.addView(stars);
        descView = new TextView(context);
        middle.addView(descView);
        // Zero width with weight 1 lets the middle column take all the width not used by the
        // avatar and the button.
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        followButton = new LinearLayout(context);
        followText = new TextView(context);
        followButton.addView(followText);
        addView(followButton);
    }

    /**
     * One star of the level; lit stars are drawn in full colour.
     */
    public static final class StarView extends TextView {

        public StarView(Context context) {
            super(context);
            setText("\u2605");
            // Every star starts lit, so showing a lower level means greying out the remaining
            // stars explicitly.
            setLit(true);
        }

        public void setLit(boolean lit) {
            // Lit is orange, rgb(255, 165, 0); unlit is light grey.
            setTextColor(lit ? Color.rgb(0xff, 0xa5, 0x00) : Color.LTGRAY);
        }
    }
}
