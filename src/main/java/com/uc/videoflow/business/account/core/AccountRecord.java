package com.uc.videoflow.business.account.core;

/** One account that signed in on this device before, or a third-party platform, offered on the login window. */
public class AccountRecord {
    public int mType;
    public String mUid;
    public String mNickname;
    public String mPlatform;
    /** A platform's web sign-in page (none for an account that signed in before). */
    public String mUrl;
}
