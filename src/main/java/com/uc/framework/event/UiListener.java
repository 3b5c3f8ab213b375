package com.uc.framework.event;

/**
 * Listener of {@link EventDispatcher} events. The program's listeners name their callback in
 * several ways; a listener overrides the one it uses and the dispatcher calls each of them
 * (see {@link #deliver}), so every spelling receives the event once.
 */
public interface UiListener {
    default void onEvent(DispatchEvent event) {
    }

    default void onNotify(DispatchEvent event) {
    }

    default void onNotification(DispatchEvent event) {
    }

    default void onStateChanged(DispatchEvent event) {
    }

    default void onMessage(DispatchEvent event) {
    }

    default void onDispatchEvent(DispatchEvent event) {
    }

    default void handleEvent(DispatchEvent event) {
    }

    default void onEventNotify(DispatchEvent event) {
    }

    default void onWindowEvent(DispatchEvent event) {
    }

    default void onStateEvent(DispatchEvent event) {
    }

    /** Hands the event to the listener under every callback name. */
    static void deliver(UiListener l, DispatchEvent e) {
        l.onEvent(e);
        l.onNotify(e);
        l.onNotification(e);
        l.onStateChanged(e);
        l.onMessage(e);
        l.onDispatchEvent(e);
        l.handleEvent(e);
        l.onEventNotify(e);
        l.onWindowEvent(e);
        l.onStateEvent(e);
    }
}
