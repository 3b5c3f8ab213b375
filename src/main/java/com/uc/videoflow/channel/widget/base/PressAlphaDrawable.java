/*
 * Wraps a bitmap in a PressAlphaBitmapDrawable passed through ThemeUtil.applyColorFilter and
 * registers it for the pressed and default states. The inner drawable reads alpha from this object
 * and writes pressed back to it.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.uc.base.util.temp.ThemeUtil;

public final class PressAlphaDrawable extends StateListDrawable {

    int alpha;
    boolean pressed;
    private Drawable pressDrawable;

    public PressAlphaDrawable(Resources res, Drawable drawable, int alpha) {
        this.alpha = alpha;
        pressDrawable = ThemeUtil.applyColorFilter(
            new PressAlphaBitmapDrawable(this, res, ((BitmapDrawable) drawable).getBitmap()));
        pressed = false;
        setAlpha(this.alpha);
        addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // The empty state set matches every state, so it must be added after the pressed entry,
        // because StateListDrawable uses the first entry that matches.
        addState(new int[]{}, pressDrawable);
    }
}
