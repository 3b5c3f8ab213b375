/*
 * Zero-size view used by the notification check; being attached to a window is the signal, and it
 * then posts ReadyRunnable.
 */
package com.uc.base.push;

import android.content.Context;
import android.view.View;

import com.uc.base.util.assistant.TaskScheduler;

final class PushWakeView extends View {
    final PushController controller;

    PushWakeView(PushController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to queue 2, the same TaskScheduler queue as the controller's timeout check.
        TaskScheduler.post(2, new ReadyRunnable(this));
    }
}
