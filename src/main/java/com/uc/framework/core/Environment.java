package com.uc.framework.core;

import android.app.Activity;
import android.content.Context;

import com.uc.framework.WindowManager;

/**
 * What a controller gets from the framework: the context, the message dispatcher and the window
 * manager. The program names this environment in several ways (ControllerEnvironment,
 * ControllerContext, EventHub, FrameworkContext, WindowContext, ...); each name is a subclass in
 * one chain, and the instance the start creates (ActivityEnvironment) is all of them.
 */
public abstract class Environment {
    public Context mContext;
    public Activity activity;
    public MessageDispatcher dispatcher;
    public MessageDispatcher messageDispatcher;
    public MessageDispatcher mMessageDispatcher;
    public WindowManager windowController;
    public WindowManager windowManager;
    public WindowManager mWindowManager;

    protected Environment() {
    }

    public Object sendMessageSync(int id) {
        return this.dispatcher.sendMessageSync(id);
    }

    public Object sendMessageSync(int id, Object obj) {
        return this.dispatcher.sendMessageSync(id, obj);
    }

    public void sendMessage(int id) {
        this.dispatcher.sendMessage(id);
    }
}
