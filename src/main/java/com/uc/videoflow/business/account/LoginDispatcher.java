package com.uc.videoflow.business.account;

import com.uc.videoflow.business.login.LoginCallback;

import java.util.HashMap;

/** Opens the lottery page once the shopping-account sign-in it waited for succeeded. */
final class LoginDispatcher implements LoginCallback {
    final AccountController controller;

    LoginDispatcher(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(HashMap param) {
        controller.openLotteryPage();
    }

    @Override
    public void onFailure(HashMap param) {
    }
}
