/*
 * A font seek bar that turns off the window's swipe-back gesture while a finger is down on it, so
 * a drag moves the bar instead of the window. Action 0 is ACTION_DOWN; ACTION_UP (1) and cancel
 * turn swipe-back on again.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.view.MotionEvent;

final class FontSeekBarView extends FontSeekBar {
    final FontSettingWindow window;

    FontSeekBarView(FontSettingWindow fontSettingWindow, Context context) {
        super(context);
        this.window = fontSettingWindow;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            this.window.setSwipeBackEnabled(false);
        } else if (event.getAction() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.window.setSwipeBackEnabled(true);
        }
        return super.onTouchEvent(event);
    }
}
