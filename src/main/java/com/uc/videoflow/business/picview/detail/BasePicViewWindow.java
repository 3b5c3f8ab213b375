package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.framework.WindowCallback;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStackManager;

/**
 * Picture window with a layer above its content for tap feedback (the save ring). The window
 * stack it is shown in is kept as dispatcher.
 */
public abstract class BasePicViewWindow extends PicViewWindow {
    protected final WindowStackManager dispatcher;
    protected final RelativeLayout overlayLayer;

    public BasePicViewWindow(Context context, WindowStackManager dispatcher, WindowCallbacks callbacks) {
        super(context, null, callbacks instanceof WindowCallback ? (WindowCallback) callbacks : null);
        this.dispatcher = dispatcher;
        this.overlayLayer = new RelativeLayout(context);
        addView(overlayLayer, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
