package com.uc.framework;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The frame a window lays its layers out in. Children take the full width and a given height. */
public class WindowLayout extends FrameLayout {
    /** Kind of window content a window is built for. */
    public enum Type {
        DEFAULT, VIDEO, NORMAL
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int height) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Layout params of a window layer (content, bars). */
    public static class WindowLayoutParams extends LayoutParams {
        public WindowLayoutParams(int height) {
            super(height);
        }

        public WindowLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public WindowLayout(Context context) {
        super(context);
    }
}
