package com.uc.videoflow.business.account;

import android.content.Context;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;

/**
 * Entry points into the account pages from other windows.
 */
public final class SectionAdapter {
    private SectionAdapter() {
    }

    /** Opens the account page: the login window when signed out, the profile when signed in. */
    public static void openPage(Context context) {
        FrameworkManager.getInstance().sendMessage(MessageIds.MSG_OPEN_LOGIN_WINDOW);
    }

    public static void launch(Context context) {
        openPage(context);
    }

    /** After a sign-in the login windows above the main window are closed. */
    public static void onLoginSuccess(com.uc.framework.WindowManager windowManager) {
        while (windowManager.getCurrentWindow() instanceof LoginWebWindow) {
            windowManager.popWindow(false);
        }
    }
}
