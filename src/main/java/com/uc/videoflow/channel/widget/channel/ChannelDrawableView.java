/*
 * An icon item view that remembers the AddChannelBar it belongs to and looks up each drawable by
 * name in the current theme through ThemeUtil.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.icon.IconItemView;

final class ChannelDrawableView extends IconItemView {

    final AddChannelBar owner;

    ChannelDrawableView(AddChannelBar bar, Context context, String resId, String param) {
        super(context, 30083, resId, param);
        owner = bar;
    }

    @Override
    protected final Drawable getDrawable(String resId) {
        return ThemeUtil.getDrawable(resId);
    }
}
