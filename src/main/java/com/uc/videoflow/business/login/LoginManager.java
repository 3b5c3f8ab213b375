package com.uc.videoflow.business.login;

import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;

/** Whether the user is signed in through a given login type. */
public final class LoginManager {

    public enum LoginState {
        NONE, LOGGED_IN, OTHER
    }

    private LoginManager() {
    }

    /**
     * LOGGED_IN when the current account signed in with this login type (e.g. "1002"), OTHER when
     * signed in another way, NONE when signed out.
     */
    public static LoginState getLoginState(String loginType) {
        DataBundle user = AccountService.getInstance().getCurrentAccount();
        if (user == null) {
            return LoginState.NONE;
        }
        return String.valueOf(user.mLoginType).equals(loginType) ? LoginState.LOGGED_IN : LoginState.OTHER;
    }
}
