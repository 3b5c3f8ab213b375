/*
 * Wires an activity into the framework: one dispatcher and one window manager are created and each
 * is stored under every field name that other code reads.
 */
package com.uc.framework;

import android.app.Activity;

import com.uc.framework.core.MessageDispatcher;

/** The framework environment of the activity: one dispatcher and one window manager. */
public final class ActivityEnvironment extends com.uc.framework.core.FrameworkEnvironment {
    public ActivityEnvironment(Activity activity) {
        this.activity = activity;
        this.mContext = activity;
        // The same object goes into all three fields, so a send through any of the names reaches
        // one dispatcher.
        MessageDispatcher d = new MessageDispatcher();
        this.dispatcher = d;
        this.messageDispatcher = d;
        this.mMessageDispatcher = d;
        WindowManager wm = new WindowManager(activity);
        this.windowController = wm;
        this.windowManager = wm;
        this.mWindowManager = wm;
    }
}
