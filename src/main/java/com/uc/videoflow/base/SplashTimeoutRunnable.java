package com.uc.videoflow.base;

/**
 * Runs when the splash's remaining time is over before the home page loaded: the splash is then
 * dismissed without waiting any longer.
 */
final class SplashTimeoutRunnable implements Runnable {
    private final InfoFlowBootstrap.EnterHomePageTask task;

    SplashTimeoutRunnable(InfoFlowBootstrap.EnterHomePageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.onSplashTimeout();
    }
}
