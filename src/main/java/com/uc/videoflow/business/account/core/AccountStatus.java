package com.uc.videoflow.business.account.core;

/**
 * Where the current sign-in came from and the review state of the profile.
 */
public final class AccountStatus {
    private static final AccountStatus INSTANCE = new AccountStatus();

    /** Avatar review: 0 none, 2 a new avatar waits for review. */
    static final int AVATAR_AUDITING = 2;

    String loginPlatform = "";

    private AccountStatus() {
    }

    public static AccountStatus getInstance() {
        return INSTANCE;
    }

    public static String getLoginPlatform() {
        DataBundle current = AccountService.getInstance().getCurrentAccount();
        if (current != null && current.mPlatform != null && current.mPlatform.length() > 0) {
            return current.mPlatform;
        }
        return INSTANCE.loginPlatform;
    }

    public static int getAvatarState() {
        return AccountService.getInstance().mAvatarAuditing ? AVATAR_AUDITING : 0;
    }

    /** Reads the review state again from the server. */
    public static void refreshProfileState() {
        if (AccountService.getInstance().isLoggedIn()) {
            LoginManager.getInstance().syncAccountInfo(AccountService.getInstance().getCurrentAccount());
        }
    }
}
