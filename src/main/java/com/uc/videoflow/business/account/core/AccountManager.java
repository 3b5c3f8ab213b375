package com.uc.videoflow.business.account.core;

/** Loads the stored sign-in at process start. */
public final class AccountManager {
    private AccountManager() {
    }

    public static void init() {
        AccountService.getInstance().getCurrentAccount();
    }
}
