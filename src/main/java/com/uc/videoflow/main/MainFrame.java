/*
 * Base window that hosts one tab content view at a time in its content layer, with the bottom bar
 * placed in its bar layer by the owning controller. It builds no title bar or toolbar of its own.
 * It routes key events to bar-layer children before content-layer children and forwards window
 * state changes to the current content view. It dispatches HOME_PAGE_LOADED once, after its first
 * draw.
 */
package com.uc.videoflow.main;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.DefaultWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.TabContentView;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.videoflow.R;

public class MainFrame extends DefaultWindow {
    private boolean firstDraw = true;
    public TabContentView contentWindow;
    View bottomBar;

    public MainFrame(Context context, WindowCallbacks callBacks) {
        super(context, callBacks, AbstractWindow.WindowType.STANDARD);
        setAnimationEnabled(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children are asked in order; once one consumes the event, the short-circuit on handled
        // keeps the remaining children from seeing it.
        boolean handled = false;
        if (this.barLayer != null) {
            handled = false;
            for (int i = 0; i < this.barLayer.getChildCount(); i++) {
                if (!handled && !this.barLayer.getChildAt(i).dispatchKeyEvent(event)) {
                    handled = false;
                } else {
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }
        // Content children are reached only when no bar child consumed the event; if neither layer
        // handles it, the base window gets it.
        if (this.contentLayer != null) {
            for (int i = 0; i < this.contentLayer.getChildCount(); i++) {
                if (!handled && !this.contentLayer.getChildAt(i).dispatchKeyEvent(event)) {
                    handled = false;
                } else {
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setContentWindow(TabContentView contentWindow) {
        this.contentWindow = contentWindow;
        // The bottom margin equals the toolbar height, so the content ends above the bottom bar,
        // which sits in the bar layer over the same area.
        WindowLayout.LayoutParams params = createContentLayoutParams();
        ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
        params.bottomMargin = (int) ResourceStrings.getDimension(R.dimen.infoflow_toolbar_height);
        // The previous content view is not removed here; the caller removes it afterwards, so for
        // a moment both views are attached.
        this.contentLayer.addView(contentWindow, params);
        contentWindow.dispatchWindowState(1001);
    }

    @Override
    protected final TitleBarBase createTopBar() {
        return null;
    }

    @Override
    protected final ToolBar createBottomToolBar() {
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // HOME_PAGE_LOADED fires only once, after the first full draw.
        if (this.firstDraw) {
            this.firstDraw = false;
            EventDispatcher.getInstance().dispatch(DispatchEvent.createEmpty(FrameworkConstants.HOME_PAGE_LOADED));
        }
    }

    @Override
    protected final void onStateChanged(byte state) {
        super.onStateChanged(state);
        // Layout is refreshed only for states 1 and 2, but every state is passed on to the content
        // view.
        if (state == (byte) 2 || state == (byte) 1) {
            updateLayout();
        }
        if (this.contentWindow != null) {
            this.contentWindow.dispatchWindowState(state);
        }
    }
}
