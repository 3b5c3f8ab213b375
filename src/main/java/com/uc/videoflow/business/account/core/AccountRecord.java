package com.uc.videoflow.business.account.core;

/** One account that signed in on this device before, offered again on the login window. */
public class AccountRecord {
    public int mType;
    public String mUid;
    public String mNickname;
    public String mPlatform;
}
