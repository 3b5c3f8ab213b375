/*
 * Bitmap drawable that halves its alpha while pressed: a state set containing state_pressed marks
 * owner.pressed and uses owner.alpha * 0.5 (200 becomes 100), and any other set restores
 * owner.alpha. It returns true on both paths, so every state change counts as a visual change.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class PressAlphaBitmapDrawable extends BitmapDrawable {

    final PressAlphaDrawable owner;

    PressAlphaBitmapDrawable(PressAlphaDrawable owner, Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.owner = owner;
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        for (int i : stateSet) {
            if (i == android.R.attr.state_pressed) {
                owner.pressed = true;
                super.setAlpha((int) (owner.alpha * 0.5F));
                return true;
            }
        }
        owner.pressed = false;
        super.setAlpha(owner.alpha);
        return true;
    }
}
