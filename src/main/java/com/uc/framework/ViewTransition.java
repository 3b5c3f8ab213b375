package com.uc.framework;

import android.view.View;

/** An animation of a view (the target) inside another (the host). */
public abstract class ViewTransition {
    public View targetView;
    public View hostView;
    /** Run when the animation has finished. */
    public Runnable finishCallback;

    public abstract void startAnimation();

    public abstract boolean canAnimate();

    /** Starts the animation when it can run; true when it started. */
    public boolean start() {
        if (!canAnimate()) {
            return false;
        }
        startAnimation();
        return true;
    }

    /** Called by the animation when it ends. */
    public void onAnimationFinished() {
        if (this.finishCallback != null) {
            this.finishCallback.run();
        }
    }
}
