package com.uc.framework;

import android.view.KeyEvent;

/**
 * What a window reports to the one that manages it: state changes (pushed, shown, hidden,
 * popped...) and key events. Implementers name these callbacks in several ways; each overrides
 * the one it uses and the window calls all of them through {@link #notifyState} and
 * {@link #dispatchKey}.
 */
public interface WindowCallbacks {
    default void onWindowStateChanged(AbstractWindow window, byte state) {
    }

    default void onWindowStateChange(AbstractWindow window, byte state) {
    }

    default void onStateChanged(AbstractWindow window, byte state) {
    }

    default void onWindowEvent(AbstractWindow window, byte state) {
    }

    default boolean handleBackKey(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    default boolean onWindowKey(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    default boolean onKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    default boolean handleKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    default boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    // Requests of the windows to the one that manages them; neutral by default.

    default java.util.ArrayList getSelectedChannels() {
        return null;
    }

    default Object getCommandResult(android.os.Message message) {
        return null;
    }

    default void handleMessage(android.os.Message message) {
    }

    default void onContextMenuItem(com.uc.framework.ui.widget.contextmenu.ContextMenuItem item, Object data) {
    }

    default void hideCurrentChannel(boolean animated) {
    }

    /** The view that shows the given window content; by default the view itself. */
    default android.view.View getWindowView(android.view.View view) {
        return view;
    }

    default void onBackPressed() {
    }

    /** A window asks to be closed. */
    default void exitWindow(boolean animated) {
    }

    default void goBack() {
    }

    /** A window reports an action of its own (an id the window defines). */
    default void sendAction(int action) {
    }

    default void notifyAction(int action) {
    }

    /** A window of these callbacks was removed (popped). */
    default void onWindowExit(boolean animated) {
    }

    default void onExit(boolean animated) {
    }

    static void notifyState(WindowCallbacks cb, AbstractWindow window, byte state) {
        if (cb == null) {
            return;
        }
        cb.onWindowStateChanged(window, state);
        cb.onWindowStateChange(window, state);
        cb.onStateChanged(window, state);
        cb.onWindowEvent(window, state);
        if (state == AbstractWindow.STATE_REMOVED) {
            cb.onWindowExit(window.isAnimationEnabled());
            cb.onExit(window.isAnimationEnabled());
        }
    }

    static boolean dispatchKey(WindowCallbacks cb, AbstractWindow window, int keyCode, KeyEvent event) {
        if (cb == null) {
            return false;
        }
        return cb.handleBackKey(window, keyCode, event)
                || cb.onWindowKey(window, keyCode, event)
                || cb.onKeyEvent(window, keyCode, event)
                || cb.handleKeyEvent(window, keyCode, event)
                || cb.onWindowKeyEvent(window, keyCode, event);
    }
}
