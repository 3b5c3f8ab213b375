package com.uc.framework.ui.widget;

/** A view whose look follows a state of its own, applied by its state handler. */
public interface StatefulView {
    /** Applies a state to the view. */
    interface StateHandler {
        void applyState(int state);
    }

    StateHandler getStateHandler();

    int getState();
}
