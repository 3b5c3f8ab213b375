package com.uc.videoflow.business.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** The swipe hint: a panel with two trailing marks that slide left and fade, over and over. */
public final class SwipeHint {
    private SwipeHint() {
    }

    public static final class GuidePanel extends FrameLayout {
        public final View secondView;
        public final View thirdView;
        public final float slideDistance;

        public GuidePanel(Context context) {
            super(context);
            slideDistance = 60 * context.getResources().getDisplayMetrics().density;
            secondView = mark(context, 0x99FFFFFF);
            thirdView = mark(context, 0x66FFFFFF);
            setBackgroundColor(Color.argb(128, 255, 255, 255));
        }

        private View mark(Context context, int color) {
            View view = new View(context);
            view.setBackgroundColor(color);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            addView(view, new LayoutParams(size, size, Gravity.CENTER));
            return view;
        }

        /** Puts the panel and its marks back to their start (state 0: in place, visible). */
        public static void resetAnimState(int state, GuidePanel panel, View third, View second) {
            panel.setTranslationX(0f);
            panel.setAlpha(state == 0 ? 0.5f : 0f);
            second.setTranslationX(0f);
            second.setAlpha(1f);
            third.setTranslationX(0f);
            third.setAlpha(1f);
        }
    }
}
