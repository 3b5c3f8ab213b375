package com.uc.videoflow.business.account;

import android.content.Context;

import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowManager;
import com.uc.framework.WindowStateConst;
import com.uc.framework.core.MessageDispatcher;

/**
 * Opens the native login window and remembers that a sign-in is awaited until the controller
 * clears it.
 */
public class LoginNavigator {
    final Context context;
    final WindowManager windowManager;
    final MessageDispatcher dispatcher;
    final WindowCallbacks callbacks;
    public LoginWebWindow.Callback mListener;
    public boolean mWaitingLogin;
    LoginWebWindow loginWindow;

    public LoginNavigator(Context context, WindowManager windowManager, MessageDispatcher dispatcher,
                          WindowCallbacks callbacks) {
        this.context = context;
        this.windowManager = windowManager;
        this.dispatcher = dispatcher;
        this.callbacks = callbacks;
    }

    /** mode: WindowStateConst.LOGIN_MODE_PHONE or LOGIN_MODE_DEFAULT (account and password). */
    public void openLoginWindow(int mode) {
        if (windowManager == null) {
            return;
        }
        AbstractWindow top = windowManager.getCurrentWindow();
        if (top instanceof LoginWebWindow && ((LoginWebWindow) top).mNativePanel != null) {
            return;
        }
        int type = mode == WindowStateConst.LOGIN_MODE_PHONE ? 1005 : 1000;
        loginWindow = new LoginWebWindow(context, callbacks, type);
        loginWindow.mNativePanel.mCallback = mListener;
        mWaitingLogin = true;
        windowManager.pushWindow(loginWindow, true);
    }

    /** Back in the foreground: a login window that was closed meanwhile ends the wait. */
    public void onForeground() {
        if (mWaitingLogin && loginWindow != null && windowManager != null
                && !windowManager.containsWindow(loginWindow)) {
            reset();
        }
    }

    public void reset() {
        mWaitingLogin = false;
        loginWindow = null;
    }

    /** The login window shows again: the wait goes on while it is on top. */
    public void resume() {
        if (loginWindow != null && windowManager != null && windowManager.getCurrentWindow() == loginWindow) {
            mWaitingLogin = true;
        }
    }
}
