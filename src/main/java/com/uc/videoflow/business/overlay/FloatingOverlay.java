/*
 * Shows a full-screen translucent layer added directly to the WindowManager and fills it with
 * views made by the OverlayItem instances given at construction. show() lazily builds an
 * OverlayContainer around one shared content FrameLayout and adds it as a window. hide() removes
 * the window and detaches the content layout, so a later show() can place it in a fresh container.
 * The overlay hides on hide() calls, on a click on the container, on the back key, or on the
 * EVENT_HIDE_OVERLAY event, and the showing flag stops the window being added or removed twice.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;

/**
 * 在 WindowManager 里实现 Overlay 浮层。
 */
public class FloatingOverlay implements UiListener {

    private final OverlayItem[] items;
    private final Context mContext;
    private final WindowManager windowManager;

    private FrameLayout contentView;
    private boolean showing;

    private FrameLayout contentLayout;
    /**
     * Set on the first build, so later containers reuse the item views already held in
     * contentLayout instead of creating them again.
     */
    private boolean itemsAdded;

    public FloatingOverlay(Context context, OverlayItem... items) {
        this.mContext = context;
        this.items = items;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_HIDE_OVERLAY);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!isShowing()) {
            showing = true;
            windowManager.addView(getOverlayView(),
                createParams());
        }
    }

    public void hide() {
        if (isShowing()) {
            windowManager.removeView(getOverlayView());
            showing = false;
            // The content layout must leave its old parent before getOverlayView() adds it to a
            // new container, because a View can have only one parent.
            contentView.removeView(getContentLayout());
            // Dropping the container makes getOverlayView() build a new one on the next show().
            contentView = null;
        }
    }

    /**
     * The same instance survives hide and show cycles, so views callers add here stay in place.
     */
    public final FrameLayout getContentLayout() {
        if (contentLayout == null) {
            contentLayout = new FrameLayout(mContext);
        }

        return contentLayout;
    }

    private FrameLayout getOverlayView() {
        if (contentView == null) {
            contentView = new OverlayContainer(this, mContext);
            contentView.addView(getContentLayout(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setOnClickListener(new OverlayClickListener(this));

            if (!itemsAdded) {
                itemsAdded = true;
                for (OverlayItem item : items) {
                    getContentLayout().addView(item.createView(mContext), item.getLayoutParams());
                }
            }
        }
        return contentView;
    }

    private WindowManager.LayoutParams createParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        params.flags = params.flags |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The fullscreen flag is added only when SystemUtil.isFullScreen() returns true, while the
        // translucent status flag is always set.
        if (SystemUtil.isFullScreen()) {
            params.flags = params.flags
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        params.format = PixelFormat.TRANSLUCENT;

        return params;
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (FrameworkConstants.EVENT_HIDE_OVERLAY == event.id) {
            hide();
        }
    }

    public interface OverlayItem {

        FrameLayout.LayoutParams getLayoutParams();

        View createView(Context context);
    }
}
