package com.uc.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.OnTitleBarActionListener;
import com.uc.framework.ui.widget.toolbar.ToolbarItem;

/**
 * A window with a title bar on top of its content (a default title bar unless the subclass
 * builds one) and an optional bottom bar. The title bar's back action goes to the window's
 * callbacks as the back key does; a bottom bar item's click goes to {@link #onToolBarItemClick}.
 */
public class DefaultWindow extends AbstractWindow implements OnTitleBarActionListener {
    /** Back action id reported by the title bar. */
    public static final int ACTION_BACK = 90001;
    /** Menu command of the menu key. */
    public static final int MENU_KEY = 95004;

    public DefaultWindow(Context context, Object callbacks) {
        this(context, callbacks, null);
    }

    public DefaultWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }

    @Override
    protected View createTopBar() {
        View bar = onCreateTitleBar();
        if (bar == null) {
            bar = createHeaderView();
        }
        if (bar == null) {
            bar = createHeaderBar();
        }
        // the title bar last: unless the subclass builds another bar, the default one (or the
        // subclass's own from createTitleBar)
        return bar != null ? bar : createTitleBar();
    }

    /** The default title bar; a subclass may build on it (super.createTitleBar()). */
    @Override
    protected View createTitleBar() {
        return new DefaultTitleBar(getContext(), this);
    }

    /** Layout params of a bottom bar in the base layer. */
    protected WindowLayout.LayoutParams createBaseLayerToolbarParams() {
        return createBottomBarLayoutParams();
    }

    /** Layout params of a bottom bar in the bar layer. */
    protected WindowLayout.LayoutParams createToolbarParams() {
        return createBottomBarLayoutParams();
    }

    @Override
    public void onToolbarItemClick(ToolbarItem item) {
        onToolBarItemClick(item.getItemId());
    }

    public void onToolBarItemClick(int itemId) {
    }

    public void onMenuCommand(int command) {
    }

    /** The menu key goes to the callbacks; its release, when they leave it, to {@link #onMenuCommand} as {@link #MENU_KEY}. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
            return super.dispatchKeyEvent(event);
        }
        if (!WindowCallbacks.dispatchKey(this.callbacks, this, KeyEvent.KEYCODE_MENU, event) && event.getAction() == KeyEvent.ACTION_UP) {
            onMenuCommand(MENU_KEY);
        }
        return true;
    }

    public void onItemClick(int id) {
    }

    @Override
    public void onAction(int actionId) {
        if (actionId == ACTION_BACK) {
            onBackKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            // an item of the title bar: the window's item click
            onItemClick(actionId);
        }
    }
}
