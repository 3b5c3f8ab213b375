package com.uc.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's window stack: a frame set as the activity's content view, holding the pushed
 * windows, the top one shown. Pushing hides the previous top window; popping removes the top one
 * and shows the one below again. Each change is reported to the windows (see AbstractWindow's
 * states).
 *
 * <p>The program names the window manager in several ways (WindowStackManager, WindowController,
 * WindowHost, WindowManager); those are subclasses of this one and the instance the environment
 * creates is a {@link WindowManager}.
 */
public class WindowStack {
    public final Activity activity;
    protected final FrameLayout root;
    private final List<AbstractWindow> windows = new ArrayList<AbstractWindow>();
    private final List<View> panels = new ArrayList<View>();
    private int mode;
    private boolean fullScreen;

    public WindowStack(Activity activity) {
        this.activity = activity;
        this.root = new FrameLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(android.view.KeyEvent event) {
                return closePanelOnBack(event) || super.dispatchKeyEvent(event);
            }
        };
        if (activity != null) {
            activity.setContentView(this.root);
        }
        registerPanels();
    }

    public final FrameLayout getRootView() {
        return this.root;
    }

    /** Leaves the app: the activity holding the stack finishes. */
    public void exit() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public void pushWindow(AbstractWindow window) {
        pushWindow(window, true);
    }

    public void pushWindow(AbstractWindow window, boolean animated) {
        if (window == null || this.windows.contains(window)) {
            return;
        }
        AbstractWindow previous = getCurrentWindow();
        this.windows.add(window);
        window.windowStack = this;
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        this.root.addView(window, this.root.getChildCount() - this.panels.size(), window.createLayoutParams());
        window.dispatchWindowState(AbstractWindow.STATE_PUSHED);
        window.dispatchWindowState(AbstractWindow.STATE_ATTACHED);
        if (previous != null) {
            previous.setVisibility(View.GONE);
            previous.dispatchWindowState(AbstractWindow.STATE_HIDDEN);
        }
        window.setVisibility(View.VISIBLE);
        window.requestFocus();
        setFullScreen(window.isFullScreenMode());
        window.dispatchWindowState(AbstractWindow.STATE_SHOWN);
    }

    public void showWindow(AbstractWindow window, boolean animated) {
        pushWindow(window, animated);
    }

    /** Puts the window in the stack: on top and shown when show is set, else just under the top. */
    public void attach(AbstractWindow window, boolean show) {
        if (show || this.windows.isEmpty()) {
            pushWindow(window, false);
        } else if (!this.windows.contains(window)) {
            this.windows.add(this.windows.size() - 1, window);
            window.windowStack = this;
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            this.root.addView(window, this.root.indexOfChild(getCurrentWindow()), window.createLayoutParams());
            window.setVisibility(View.GONE);
            window.dispatchWindowState(AbstractWindow.STATE_PUSHED);
            window.dispatchWindowState(AbstractWindow.STATE_ATTACHED);
            window.dispatchWindowState(AbstractWindow.STATE_HIDDEN);
        }
    }

    public boolean isAttached(AbstractWindow window) {
        return this.windows.contains(window);
    }

    /** Shows or hides all windows. */
    public void setShown(boolean shown) {
        this.root.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public AbstractWindow getTopWindow() {
        return getCurrentWindow();
    }

    public AbstractWindow popWindow() {
        return popWindow(true);
    }

    /** Removes the top window and shows the one below; the bottom window is never popped. */
    public AbstractWindow popWindow(boolean animated) {
        if (this.windows.size() <= 1) {
            return null;
        }
        AbstractWindow top = this.windows.remove(this.windows.size() - 1);
        this.root.removeView(top);
        top.dispatchWindowState(AbstractWindow.STATE_REMOVED);
        // the closed window, to whom listens for it (the free-data order page's close asks the carrier again)
        com.uc.framework.event.EventDispatcher.getInstance().dispatch(com.uc.framework.event.DispatchEvent.create(FrameworkConstants.EVENT_WINDOW_CLOSED, top));
        AbstractWindow current = getCurrentWindow();
        if (current != null) {
            current.setVisibility(View.VISIBLE);
            current.requestFocus();
            setFullScreen(current.isFullScreenMode());
            current.dispatchWindowState(AbstractWindow.STATE_SHOWN_AGAIN);
        }
        return top;
    }

    public void removeWindow(AbstractWindow window, boolean animated) {
        removeWindow(window);
    }

    /** Removes the given window wherever it is in the stack. */
    public void removeWindow(AbstractWindow window) {
        if (window == getCurrentWindow()) {
            popWindow(false);
        } else if (this.windows.remove(window)) {
            this.root.removeView(window);
            window.dispatchWindowState(AbstractWindow.STATE_REMOVED);
        }
    }

    public void resetWindowStack(boolean animated) {
        resetWindowStack();
    }

    public void popToRoot(boolean animated) {
        resetWindowStack();
    }

    /** Pops every window above the bottom one. */
    public void resetWindowStack() {
        while (this.windows.size() > 1) {
            popWindow(false);
        }
    }

    public AbstractWindow getCurrentWindow() {
        return this.windows.isEmpty() ? null : this.windows.get(this.windows.size() - 1);
    }

    /** The window below the top one, or null. */
    public AbstractWindow getPrevWindow() {
        return this.windows.size() < 2 ? null : this.windows.get(this.windows.size() - 2);
    }

    /** The window below the given one, or null. */
    public AbstractWindow getPrevWindow(AbstractWindow window) {
        int i = this.windows.indexOf(window);
        return i > 0 ? this.windows.get(i - 1) : null;
    }

    public AbstractWindow getWindowBelow(AbstractWindow window) {
        return getPrevWindow(window);
    }

    /** The window above the given one in the stack, or null (there is one stack, index 0). */
    public AbstractWindow getNextWindow(int stackIndex, AbstractWindow window) {
        int i = this.windows.indexOf(window);
        return i >= 0 && i + 1 < this.windows.size() ? this.windows.get(i + 1) : null;
    }

    /** The bottom window of the stack (there is one stack, index 0). */
    public AbstractWindow getRootWindow(int stackIndex) {
        return this.windows.isEmpty() ? null : this.windows.get(0);
    }

    public AbstractWindow getRootWindow() {
        return getRootWindow(0);
    }

    public int getWindowCount(int stackIndex) {
        return this.windows.size();
    }

    /** Takes the window out of the stack. */
    public void detach(AbstractWindow window, boolean animated) {
        removeWindow(window);
    }

    public int getStackCount() {
        return 1;
    }

    public int getCurrentStackIndex() {
        return 0;
    }

    public int getWindowStackCount() {
        return this.windows.size();
    }

    public boolean isCurrentWindow(AbstractWindow window) {
        return window != null && window == getCurrentWindow();
    }

    public AbstractWindow getWindowAt(int index) {
        return index >= 0 && index < this.windows.size() ? this.windows.get(index) : null;
    }

    public AbstractWindow getWindow(int index) {
        return getWindowAt(index);
    }

    public int getWindowCount() {
        return this.windows.size();
    }

    public boolean containsWindow(AbstractWindow window) {
        return this.windows.contains(window);
    }

    /** The view that shows the window (the window itself). */
    public View getView(AbstractWindow window) {
        return window;
    }

    public View getWindowView(AbstractWindow window) {
        return window;
    }

    /** Shows a panel over the windows. */
    public void showPanel(View panel) {
        if (panel != null && !this.panels.contains(panel)) {
            this.panels.add(panel);
            if (panel instanceof BasePanel) {
                this.root.addView(panel, ((BasePanel) panel).layoutParams);
            } else {
                this.root.addView(panel);
            }
        }
    }

    public void hidePanel(View panel) {
        if (this.panels.remove(panel)) {
            this.root.removeView(panel);
        }
    }

    /** The back key (its release) closes the panel shown last, before the windows get it; true when there was one. */
    public boolean closePanelOnBack(android.view.KeyEvent event) {
        if (this.panels.isEmpty() || event.getKeyCode() != android.view.KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
            hidePanel(this.panels.get(this.panels.size() - 1));
        }
        return true;
    }

    /**
     * ===== Panel id -> panel class table (filled by the startup wiring). =====
     * A panel class takes the Context as its one constructor argument, e.g. 204 the share menu.
     */
    private final android.util.SparseArray<Class<? extends View>> panelClasses = new android.util.SparseArray<Class<? extends View>>();
    private final android.util.SparseArray<View> createdPanels = new android.util.SparseArray<View>();

    public void registerPanel(int id, Class<? extends View> cls) {
        this.panelClasses.put(id, cls);
    }

    /** The panels the program opens by id (findPanel / createPanel / sendAction). */
    private void registerPanels() {
        registerPanel(204, com.uc.videoflow.webcontent.webwindow.ShareMenuView.class);
        // the share menus of the picture gallery (202) and of a page's pictures and the single picture (203)
        registerPanel(202, com.uc.videoflow.webcontent.webwindow.ShareMenuView.class);
        registerPanel(203, com.uc.videoflow.webcontent.webwindow.ShareMenuView.class);
    }

    /** The panel for the id, created on first use (null when no class is registered for it). */
    @SuppressWarnings("unchecked")
    public <T extends View> T createPanel(int id) {
        View panel = this.createdPanels.get(id);
        if (panel == null) {
            Class<? extends View> cls = this.panelClasses.get(id);
            if (cls == null) {
                return null;
            }
            try {
                panel = cls.getConstructor(android.content.Context.class).newInstance(this.activity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create panel " + id, e);
            }
            panel.setId(id);
            this.createdPanels.put(id, panel);
        }
        return (T) panel;
    }

    /** Shows the panel of the id over the windows (created on first use). */
    public void showPanel(int id) {
        View panel = createPanel(id);
        if (panel != null) {
            showPanel(panel);
        }
    }

    /** Shows the panel of the id over the windows, or hides it when it is shown. */
    public void sendAction(int id) {
        View shown = findPanel(id);
        if (shown != null) {
            hidePanel(shown);
            return;
        }
        View panel = createPanel(id);
        if (panel != null) {
            showPanel(panel);
        }
    }

    /** The shown panel whose view id is the given id, or null. */
    public <T extends View> T findPanel(int id) {
        for (View v : this.panels) {
            if (v.getId() == id) {
                @SuppressWarnings("unchecked")
                T t = (T) v;
                return t;
            }
        }
        return null;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (this.activity != null) {
            Window w = this.activity.getWindow();
            if (fullScreen) {
                w.addFlags(LayoutParams.FLAG_FULLSCREEN);
            } else {
                w.clearFlags(LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public void setStatusBarVisible(boolean visible) {
        setFullScreen(!visible);
    }

    /** Takes the view out of its parent. */
    public void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
