package com.uc.videoflow.business.wemedia.base;

import android.content.Context;
import android.view.KeyEvent;

import com.uc.framework.AbstractWindow;
import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.callback.UiCallback;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

/**
 * Base of the controllers of the we-media pages. Each one gets its context, the listener it
 * reports to (its parent controller), the window stack its windows go on, and the environment
 * and callback of its creator. Events reach it through handleEvent; a subclass handles them in
 * handleEvent, handleMessage or onEvent, whichever it overrides.
 */
public abstract class BaseController implements EventListener, WindowCallback {

    public final Context mContext;

    /** The controller this one reports to. */
    public final EventListener eventDispatcher;

    /** The window stack the pages of this controller are pushed on; null when not given. */
    public final WindowStack window;

    /** The environment of the creator; null when it gave another kind. */
    public final UiEnvironment environment;

    /** The callback of the creator; null when it gave another kind. */
    public final UiCallback callback;

    protected BaseController(Context context, EventListener listener, Object windowArg, Object environmentArg, Object callbackArg) {
        this.mContext = context;
        this.eventDispatcher = listener;
        this.window = windowArg instanceof WindowStack ? (WindowStack) windowArg : null;
        this.environment = environmentArg instanceof UiEnvironment ? (UiEnvironment) environmentArg : null;
        this.callback = callbackArg instanceof UiCallback ? (UiCallback) callbackArg : null;
    }

    @Override
    public boolean handleEvent(int id, EventMessage message, EventMessage result) {
        return handleMessage(id, message, result);
    }

    public boolean handleMessage(int id, EventMessage message, EventMessage result) {
        return onEvent(id, message, result);
    }

    public boolean onEvent(int id, EventMessage message, EventMessage result) {
        return false;
    }

    @Override
    public boolean handleKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    /** Leaves the current page of this controller. */
    public void goBack(boolean animated) {
        if (window != null) {
            window.popWindow(animated);
        }
    }

    /** A page of this controller asks to be closed. */
    @Override
    public void exitWindow(boolean animated) {
        goBack(animated);
    }
}
