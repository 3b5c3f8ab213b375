/*
 * Shows which guide page is current with three dots. Each Dot draws a centred circle, and
 * setSelected switches the circle's colour between the theme's white and 20%-gray before
 * redrawing.
 */
package com.uc.videoflow.business.newuserguide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;

public final class PageIndicator extends LinearLayout {

    Dot firstDot;
    Dot secondDot;
    Dot thirdDot;

    protected PageIndicator() {
        super(null);
    }

    final class Dot extends View {

        private Paint paint;
    private float radius;

        Dot() {
            super(null);
        }

        @Override
        protected final void onDraw(final Canvas canvas) {

            super.onDraw(canvas);
            // The radius is fixed, but the centre follows the view's current size, so the circle
            // stays centred at any width or height.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

        }

        @Override
        public final void setSelected(final boolean selected) {

            if (selected) {
                paint.setColor(ThemeManager.getInstance().colors.getColor("default_white"));
            } else {
                paint.setColor(ThemeManager.getInstance().colors.getColor("default_20_gray"));
            }
            // Forces onDraw to run again with the new paint colour.
            invalidate();

        }
    }
}
