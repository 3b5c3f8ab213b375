package com.uc.videoflow.business.account;

import android.graphics.Bitmap;

import com.uc.videoflow.business.account.core.AccountRecord;

/** One way to sign in shown on the login window: type, name, icon and the page that signs in. */
public class AccountItem {
    public int mType;
    public String mName;
    public String mPlatform;
    public String mUrl;
    public Bitmap mIcon;

    public AccountItem() {
    }

    public AccountItem(AccountRecord record) {
        mType = record.mType;
        mName = record.mNickname;
        mPlatform = record.mPlatform;
        mUrl = record.mUrl;
    }
}
