package com.uc.videoflow.business.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;

/** A settings row with a count badge (the feedback row); the window adds and shows the badge. */
public class SettingBadgeItem extends SettingItemView {
    public final TextView badgeView;

    public SettingBadgeItem(Context context, EventListener eventListener, String title) {
        super(context, eventListener, title, (byte) 0);
        badgeView = new TextView(context);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setVisibility(GONE);
    }
}
