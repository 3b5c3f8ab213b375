package com.uc.videoflow.business.account;

import com.uc.videoflow.business.login.LoginCallback;

import java.util.HashMap;

/**
 * Waits for the shopping-account sign-in started from a page and hands the page its result through
 * its JS callback, whether the sign-in worked or not.
 */
final class LoginCallbackHandler implements LoginCallback {
    final AccountController controller;
    final String callbackJs;
    final String objFullPathJs;
    final int windowId;

    LoginCallbackHandler(AccountController controller, String callbackJs, String objFullPathJs, int windowId) {
        this.controller = controller;
        this.callbackJs = callbackJs;
        this.objFullPathJs = objFullPathJs;
        this.windowId = windowId;
    }

    @Override
    public void onSuccess(HashMap param) {
        controller.sendLoginCallback(callbackJs, objFullPathJs, windowId);
    }

    @Override
    public void onFailure(HashMap param) {
        controller.sendLoginCallback(callbackJs, objFullPathJs, windowId);
    }
}
