package com.uc.videoflow.base;

/**
 * Posted after SHOW_SPLASH_WINDOW has been handled; it completes the splash task, so the tasks
 * that depend on it start once the splash is on screen.
 */
final class SplashOpenedCallback implements Runnable {
    private final InfoFlowBootstrap.OpenSplashWindowTask task;

    SplashOpenedCallback(InfoFlowBootstrap.OpenSplashWindowTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.setState(2);
    }
}
