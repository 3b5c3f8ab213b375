package com.uc.framework.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The glow drawn at a pager's edge when it is pulled past its end: the drawable, as wide as the
 * pull is strong, fading out after release. state: 0 idle, 1 pulled, 2 fading.
 */
public class EdgeEffect {
    private static final long FADE_MILLIS = 300;
    public final Drawable drawable;
    public int mHeight;
    public int state;
    private float pull;
    private long releaseTime;

    public EdgeEffect(Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isFinished() {
        return this.state == 0;
    }

    public void onPull(float delta) {
        this.pull = Math.min(1f, Math.max(0f, this.pull + Math.abs(delta)));
        this.state = 1;
    }

    public void onRelease() {
        if (this.state == 1) {
            this.state = 2;
            this.releaseTime = SystemClock.uptimeMillis();
        }
    }

    /** Draws the glow; true while it still changes (the caller invalidates). */
    public boolean draw(Canvas canvas) {
        float alpha = this.pull;
        if (this.state == 2) {
            float t = (SystemClock.uptimeMillis() - this.releaseTime) / (float) FADE_MILLIS;
            if (t >= 1f) {
                this.state = 0;
                this.pull = 0f;
                return false;
            }
            alpha = this.pull * (1f - t);
        }
        if (this.drawable != null && this.state != 0) {
            int width = (int) (this.drawable.getIntrinsicWidth() > 0 ? this.drawable.getIntrinsicWidth() * alpha : 0);
            this.drawable.setBounds(0, 0, width, this.mHeight);
            this.drawable.setAlpha((int) (255 * alpha));
            this.drawable.draw(canvas);
        }
        return this.state != 0;
    }
}
