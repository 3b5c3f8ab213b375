package com.uc.videoflow.business.account;

import android.content.Context;

/** Opens the account pages from the feed. */
public final class AccountPages {
    private AccountPages() {
    }

    public static void open(Context context) {
        SectionAdapter.openPage(context);
    }
}
