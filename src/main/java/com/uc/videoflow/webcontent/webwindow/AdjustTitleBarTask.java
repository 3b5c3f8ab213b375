package com.uc.videoflow.webcontent.webwindow;

/**
 * Applies a title bar state to a web window on the main thread.
 */
public final class AdjustTitleBarTask implements Runnable {
    private final InfoFlowWebWindow window;
    private final int state;

    public AdjustTitleBarTask(InfoFlowWebWindow window, int state) {
        this.window = window;
        this.state = state;
    }

    @Override
    public final void run() {
        window.adjustTitleBar(state);
    }
}
