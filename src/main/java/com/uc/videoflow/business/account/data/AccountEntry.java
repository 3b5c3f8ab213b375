package com.uc.videoflow.business.account.data;

/** A stored account with how often it signed in here. */
public class AccountEntry {
    public String mUid;
    public String mNickname;
    public String mAvatarUrl;
    public String mToken;
    public String mPlatform;
    public int mLoginType;
    public int mAccountType;
    public int mLoginCount;
}
