package com.uc.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;

import com.uc.framework.event.UiListener;
import com.uc.framework.ui.widget.toolbar.ToolBar;

/**
 * A full-screen window that the {@link WindowStack} shows in the activity's content view. It has
 * a base layer (inside it the content layer) and a bar layer above it. The window reports its
 * state changes and key events to its {@link WindowCallbacks}.
 *
 * <p>States: {@link #STATE_PUSHED} when added, {@link #STATE_SHOWN} once on top after a push,
 * {@link #STATE_SHOWN_AGAIN} when on top again after the window above was popped,
 * {@link #STATE_HIDDEN} when covered by a new window, {@link #STATE_REMOVED} when popped.
 */
public class AbstractWindow extends WindowLayout implements UiListener, ToolBar.Listener {
    public static final byte STATE_PUSHED = 0;
    public static final byte STATE_SHOWN = 1;
    public static final byte STATE_SHOWN_AGAIN = 2;
    public static final byte STATE_HIDDEN = 4;
    /** In the stack (after STATE_PUSHED); paired with STATE_REMOVED. */
    public static final byte STATE_ATTACHED = 6;
    public static final byte STATE_REMOVED = 7;

    /** Kind of window given to the constructor. */
    public enum WindowType {
        STANDARD, NORMAL, DEFAULT
    }

    /** Kind of window given to the constructor. */
    public enum Type {
        DEFAULT, NORMAL, VIDEO
    }

    public final Context mContext;
    /** Receives state changes and key events; null when the window was given none. */
    public WindowCallbacks callbacks;
    /** Same as {@link #callbacks}. */
    public WindowCallbacks windowCallbacks;
    /** What the window was created with in place of callbacks (a listener, a config...). */
    public final Object creator;
    public final Object windowType;
    public final WindowLayout baseLayer;
    /** Same as {@link #baseLayer}. */
    public final WindowLayout mBaseLayer;
    /** Same as {@link #baseLayer}. */
    public final WindowLayout rootLayout;
    public final WindowLayout contentLayer;
    /** Same as {@link #contentLayer}. */
    public final WindowLayout contentLayout;
    public final WindowLayout barLayer;
    /** The bar above the content and the one below it; null for none. */
    protected View titleBar;
    protected View toolBar;
    /** Same as {@link #toolBar}. */
    protected View toolbar;
    /** Same as {@link #baseLayer}. */
    public final WindowLayout rootView;
    /** Same as {@link #contentLayer}. */
    public final WindowLayout contentContainer;
    /** Same as {@link #contentLayer}. */
    public final WindowLayout contentArea;
    /** Same as {@link #contentLayer}. */
    public final WindowLayout contentView;
    /** Draws what shows behind the window while it is dragged off its place; null for none. */
    public BaseDrawer drawer;
    /** What the drawer shows behind the window: the one the window was created with, else none. */
    public DrawerConfig drawerConfig;
    /** The feed event listener the window was created with, if any. */
    public com.uc.videoflow.base.event.EventListener listener;
    /** Same as {@link #listener}. */
    public com.uc.videoflow.base.event.EventListener mListener;
    /** The stack that shows the window; set when it is pushed. */
    public WindowStack windowStack;
    private WindowStyle.ToolbarMode toolbarMode = WindowStyle.ToolbarMode.BASE_LAYER;
    private boolean fullScreenMode;
    private boolean swipeBackEnabled = true;
    private boolean headerViewAsked;
    protected byte windowState = -1;
    /** Id of the window, unique in the process. */
    public final int windowId = nextId();
    private static int sNextId = 1;
    private int mode;
    private int transitionType = WindowStateConst.TRANSITION_DEFAULT;
    private int customState;
    private boolean animationEnabled = true;
    private boolean enableBackKey = true;

    public AbstractWindow(Context context) {
        this(context, null, null);
    }

    public AbstractWindow(Context context, Object callbacks) {
        this(context, callbacks, null);
    }

    public AbstractWindow(Context context, Object callbacks, Object windowType) {
        super(context);
        this.mContext = context;
        this.creator = callbacks;
        this.callbacks = callbacks instanceof WindowCallbacks ? (WindowCallbacks) callbacks : null;
        this.windowType = windowType;
        this.windowCallbacks = this.callbacks;
        this.baseLayer = new WindowLayout(context);
        this.mBaseLayer = this.baseLayer;
        this.rootLayout = this.baseLayer;
        this.contentLayer = new WindowLayout(context);
        this.contentLayout = this.contentLayer;
        this.barLayer = new WindowLayout(context);
        addView(this.baseLayer, new WindowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
        this.baseLayer.addView(this.contentLayer, createContentLayoutParams());
        addView(this.barLayer, new WindowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootView = this.baseLayer;
        this.contentContainer = this.contentLayer;
        this.contentArea = this.contentLayer;
        this.contentView = this.contentLayer;
        this.drawerConfig = callbacks instanceof DrawerConfig ? (DrawerConfig) callbacks : new DrawerConfig();
        if (callbacks instanceof com.uc.videoflow.base.event.EventListener) {
            this.listener = (com.uc.videoflow.base.event.EventListener) callbacks;
            this.mListener = this.listener;
        }
        if (windowType instanceof WindowStyle.ToolbarMode) {
            this.toolbarMode = (WindowStyle.ToolbarMode) windowType;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        buildBars();
        buildContent();
    }

    /** Places the bars the window builds: the top one over the content, the bottom one under it. */
    private void buildBars() {
        this.titleBar = createTopBar();
        if (this.titleBar == null && !this.headerViewAsked) {
            // A window that gives no top bar may still build its header itself (placing it in a
            // layer and giving back null).
            createHeaderView();
        }
        if (this.titleBar != null && this.titleBar.getParent() == null) {
            this.baseLayer.addView(this.titleBar, getTitleBarLayoutParams());
        }
        this.toolBar = createBottomToolBar();
        this.toolbar = this.toolBar;
        // A bar that its window already placed in a layer stays where it is.
        if (this.toolBar != null && this.toolBar.getParent() == null) {
            (this.toolbarMode == WindowStyle.ToolbarMode.BAR_LAYER ? this.barLayer : this.baseLayer)
                    .addView(this.toolBar, createBottomBarLayoutParams());
        }
        if (this.titleBar != null) {
            this.titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (b - t != ob - ot) {
                        placeContent();
                    }
                }
            });
        }
    }

    /** Keeps the content below the title bar. */
    private void placeContent() {
        ViewGroup.LayoutParams p = this.contentLayer.getLayoutParams();
        if (p instanceof MarginLayoutParams && this.titleBar != null && this.titleBar.getVisibility() != GONE) {
            ((MarginLayoutParams) p).topMargin = this.titleBar.getHeight();
            this.contentLayer.setLayoutParams(p);
        }
    }

    /** The bar above the content: the one the subclass builds (null for none). */
    protected View createTopBar() {
        View bar = createTitleBar();
        if (bar == null) {
            bar = onCreateTitleBar();
        }
        if (bar == null) {
            this.headerViewAsked = true;
            bar = createHeaderView();
        }
        if (bar == null) {
            bar = createHeaderBar();
        }
        return bar;
    }

    /** The bar below the content: the one the subclass builds (null for none). */
    protected View createBottomToolBar() {
        View v = createToolbar();
        if (v == null) {
            v = onCreateToolBar();
        }
        if (v == null) {
            v = createToolBar();
        }
        return v != null ? v : onCreateBottomView();
    }

    protected View createToolbar() {
        return null;
    }

    protected View onCreateToolBar() {
        return null;
    }

    protected View getTitleBar() {
        return this.titleBar;
    }

    public View getToolBar() {
        return this.toolBar;
    }

    public WindowStyle.ToolbarMode getToolbarMode() {
        return this.toolbarMode;
    }

    public void setTitle(String title) {
        if (this.titleBar instanceof com.uc.framework.ui.widget.titlebar.TitleBarBase) {
            ((com.uc.framework.ui.widget.titlebar.TitleBarBase) this.titleBar).setTitle(title);
        }
    }

    /** Shows or hides the title and bottom bars. */
    public void setBarVisible(boolean visible) {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(visible ? VISIBLE : GONE);
        }
        if (this.toolBar != null) {
            this.toolBar.setVisibility(visible ? VISIBLE : GONE);
        }
        ViewGroup.LayoutParams p = this.contentLayer.getLayoutParams();
        if (!visible && p instanceof MarginLayoutParams) {
            ((MarginLayoutParams) p).topMargin = 0;
            this.contentLayer.setLayoutParams(p);
        } else {
            placeContent();
        }
    }

    /** The window covers the status bar while it is on top. */
    public void setFullScreenMode() {
        this.fullScreenMode = true;
    }

    public boolean isFullScreenMode() {
        return this.fullScreenMode;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return this.swipeBackEnabled;
    }

    /** Asks the activity for a screen orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    public void setScreenOrientation(int orientation) {
        if (this.mContext instanceof android.app.Activity) {
            ((android.app.Activity) this.mContext).setRequestedOrientation(orientation);
        }
    }

    /** Takes the window out of its stack (the exit kind is for the window's own animation). */
    public void exitWindow(int exitType) {
        if (this.windowStack != null) {
            this.windowStack.removeWindow(this);
        }
    }

    private static synchronized int nextId() {
        return sNextId++;
    }

    /** Layout params of the content layer: full size. */
    public WindowLayout.LayoutParams createContentLayoutParams() {
        return new WindowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Layout params of content put in a layer: full size. */
    public WindowLayout.LayoutParams getContentLayoutParams() {
        return new WindowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Layout params of a title bar: full width, its own height, at the top. */
    public WindowLayout.LayoutParams getTitleBarLayoutParams() {
        WindowLayout.LayoutParams lp = new WindowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.type = WindowLayout.TYPE_TOP_BAR;
        return lp;
    }

    /** Layout params of the window in the window stack: full size. */
    public WindowLayout.WindowLayoutParams createLayoutParams() {
        return new WindowLayout.WindowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setWindowCallbacks(WindowCallbacks callbacks) {
        this.callbacks = callbacks;
        this.windowCallbacks = callbacks;
    }

    public WindowCallbacks getWindowCallbacks() {
        return this.callbacks;
    }

    public final byte getWindowState() {
        return this.windowState;
    }

    /** Sets the state, tells the window ({@link #onStateChanged}) and its callbacks. */
    public void dispatchWindowState(int state) {
        // The tab's states (1001 shown, 1002 removed) do not fit a byte: the tab content gets them whole.
        handleCommand(state);
        dispatchStateChange(state);
        byte b = (byte) state;
        this.windowState = b;
        onStateChanged(b);
        onStateChange(b);
        onWindowStateChange(b);
        onWindowStateChange((int) b);
        onEvent(b);
        WindowCallbacks.notifyState(this.callbacks, this, b);
    }

    protected void onStateChanged(byte state) {
    }

    /** The window's state changed (the same states as {@link #onStateChanged}). */
    public void onEvent(byte state) {
    }

    /** Same as {@link #onStateChanged}, under the names some windows use. */
    protected void onStateChange(byte state) {
    }

    protected void onWindowStateChange(byte state) {
    }

    public void onWindowStateChange(int state) {
    }

    // Parts a window may build: the window's constructor asks for them (see DefaultWindow) and
    // shows what they return; null for none.

    protected View createTitleBar() {
        return null;
    }

    protected View onCreateTitleBar() {
        return null;
    }

    protected View createHeaderView() {
        return null;
    }

    protected View createHeaderBar() {
        return null;
    }

    protected View onCreateContent() {
        return null;
    }

    protected View createContentView() {
        return null;
    }

    protected ViewGroup createContentContainer() {
        return null;
    }

    protected ViewGroup createContentLayer() {
        return null;
    }

    protected View onCreateBottomView() {
        return null;
    }

    protected View createToolBar() {
        return null;
    }

    /** Adds the content a subclass builds to the content layer. */
    protected void buildContent() {
        View content = onCreateContent();
        if (content == null) {
            content = createContentView();
        }
        if (content == null) {
            content = createContentContainer();
        }
        if (content == null) {
            content = createContentLayer();
        }
        if (content != null && content.getParent() == null) {
            this.contentLayer.addView(content, getContentLayoutParams());
        }
    }

    // Queries and commands a window may answer; neutral by default.

    /** The view holding the window's content. */
    public View getContent() {
        return this.contentLayer;
    }

    /** Window events carried as WindowEvent go to {@link #onWindowEvent(com.uc.framework.event.WindowEvent)}. */
    @Override
    public void onWindowEvent(com.uc.framework.event.DispatchEvent event) {
        if (event instanceof com.uc.framework.event.WindowEvent) {
            onWindowEvent((com.uc.framework.event.WindowEvent) event);
        }
    }

    public void onWindowEvent(com.uc.framework.event.WindowEvent event) {
    }

    public int getWindowType() {
        return 0;
    }

    /** Colour of the status bar over the window; 0 keeps the activity's. */
    public int getStatusBarColor() {
        return 0;
    }

    public android.widget.TextView getTitleView() {
        return null;
    }

    public View getTopView() {
        return null;
    }

    /** The window is entered (shown on top); true when it took the entry. */
    public boolean onEnter() {
        return false;
    }

    public boolean onActivated() {
        return false;
    }

    public void onStop() {
    }

    /** The last command the window got from its tab (1001 while its tab is the shown one). */
    public int state;

    public void handleCommand(int command) {
        this.state = command;
    }

    public void dispatchStateChange(int state) {
    }

    public void setPosition(int position) {
    }

    public void refresh() {
    }

    /** Lets go of what the window holds. */
    public void release() {
    }

    protected void onInit() {
    }

    protected void refreshTheme() {
    }

    public void updateTheme() {
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public boolean isAnimationEnabled() {
        return this.animationEnabled;
    }

    public void setEnableBackKey(boolean enabled) {
        this.enableBackKey = enabled;
    }

    public boolean isBackKeyEnabled() {
        return this.enableBackKey;
    }

    /** Lays the layers out again. */
    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    /** Redraws the window in the current theme. */
    protected void onThemeChanged() {
    }

    public void onThemeChange() {
        onThemeChanged();
        refreshTheme();
        updateTheme();
    }

    /** Bottom bar layout params: full width, its own height, at the bottom. */
    public static WindowLayout.LayoutParams createBottomBarLayoutParams() {
        WindowLayout.LayoutParams lp = new WindowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.type = WindowLayout.TYPE_BOTTOM_BAR;
        return lp;
    }

    /** A name of the window for logs and stats: its class name. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** The URL the window shows; null for windows that show none. */
    public String getPageUrl() {
        return null;
    }

    /** A transition or editing mode keeps the window busy: none by default. */
    public boolean isTransitioning() {
        return false;
    }

    public boolean isEditing() {
        return false;
    }

    /** Mode of the window's content, as its subclass defines it. */
    public void switchMode(int mode) {
        this.mode = mode;
    }

    /** How the window comes in and goes out (WindowStateConst.TRANSITION_DEFAULT or _ZOOM). */
    public void setTransitionType(int type) {
        this.transitionType = type;
    }

    public int getTransitionType() {
        return this.transitionType;
    }

    /** Same as {@link #switchMode}. */
    public void setMode(int mode) {
        switchMode(mode);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.drawer != null) {
            this.drawer.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** While the window is dragged, its drawer first draws what shows behind it. */
    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        if (this.drawer != null && this.drawer.getState() == BaseDrawer.STATE_DRAG) {
            this.drawer.drawContent(canvas, new android.graphics.Rect(0, 0, getWidth(), getHeight()));
        }
        super.dispatchDraw(canvas);
    }

    public int getMode() {
        return this.mode;
    }

    /** A state of the window's own (see WindowStateConst), kept for its subclass. */
    public void setWindowState(int state) {
        this.customState = state;
    }

    public int getCustomState() {
        return this.customState;
    }

    /**
     * A key goes to the callbacks, then to the window's views. The release of a back key that
     * none of them took closes the window (see {@link #closeOnBack}).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (WindowCallbacks.dispatchKey(this.callbacks, this, event.getKeyCode(), event)) {
            return true;
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && closeOnBack();
    }

    /**
     * Back on the window (the release of the back key, the title bar's back): a panel shown over the
     * windows closes first, else its callbacks, and a back they leave closes the window. True when it was used.
     */
    public boolean onBackKey(KeyEvent event) {
        return (this.windowStack != null && this.windowStack.closePanelOnBack(event))
                || WindowCallbacks.dispatchKey(this.callbacks, this, KeyEvent.KEYCODE_BACK, event) || closeOnBack();
    }

    /**
     * Pops the window from its stack, unless back is off for it or it is the bottom one. True when
     * popped, or when the window already left its stack on this back (so that the back closes no
     * second window).
     */
    protected boolean closeOnBack() {
        WindowStack stack = this.windowStack;
        if (stack == null || !stack.isAttached(this)) {
            return stack != null;
        }
        if (!this.enableBackKey || stack.getRootWindow() == this) {
            return false;
        }
        stack.removeWindow(this, this.animationEnabled);
        return true;
    }
}
