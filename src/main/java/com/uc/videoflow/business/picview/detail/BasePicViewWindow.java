package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.WindowCallback;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStack;
import com.uc.framework.core.AbstractController;

/**
 * Picture window with a layer above its content for tap feedback (the save ring). The window
 * stack it is shown in is kept as dispatcher; its panels (the share menu) are reached through
 * windowManager.
 */
public abstract class BasePicViewWindow extends PicViewWindow {
    protected final WindowStack dispatcher;
    protected final PanelAccess windowManager;
    protected final RelativeLayout overlayLayer;

    /**
     * @param windowHost the window stack, or the controller whose window stack shows the window
     */
    public BasePicViewWindow(Context context, Object windowHost, WindowCallbacks callbacks) {
        super(context, null, callbacks instanceof WindowCallback ? (WindowCallback) callbacks : null);
        setWindowCallbacks(callbacks);
        if (windowHost instanceof WindowStack) {
            this.dispatcher = (WindowStack) windowHost;
        } else if (windowHost instanceof AbstractController) {
            this.dispatcher = ((AbstractController) windowHost).windowManager;
        } else {
            this.dispatcher = null;
        }
        this.windowManager = new PanelAccess(this.dispatcher);
        this.backgroundView = new ImageView(context);
        this.backgroundView.setImageDrawable(new ColorDrawable(0xFF000000));
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.baseLayer.addView(this.backgroundView, 0, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        this.overlayLayer = new RelativeLayout(context);
        addView(overlayLayer, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The panels of the window stack by panel id (e.g. the share menu). */
    public static final class PanelAccess {
        private final WindowStack stack;

        PanelAccess(WindowStack stack) {
            this.stack = stack;
        }

        /** The panel of the id when it is shown, else null. */
        public View getWindow(int id) {
            return stack == null ? null : stack.findPanel(id);
        }

        /** The panel of the id, created on first use and kept; null when none is registered. */
        public View getCachedWindow(int id) {
            return stack == null ? null : stack.createPanel(id);
        }

        /** Hands the panel of the id to the stack: shown when it was not, taken off when it was. */
        public void removeWindow(int id) {
            if (stack != null) {
                stack.sendAction(id);
            }
        }
    }
}
