package com.uc.framework.ui.widget;

/** Told when a pager is dragged past its first or last page; listeners override what they use. */
public interface EdgeListener {
    default void onEdgeHit() {
        onEdgeReached();
    }

    default void onEdgeReached() {
    }

    default void onEdgeScrolled(int dx, int dy) {
    }

    default void onEdgeReleased() {
    }

    default void onEdgeStateChanged(int oldState) {
    }
}
