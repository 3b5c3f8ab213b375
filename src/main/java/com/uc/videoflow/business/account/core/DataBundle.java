package com.uc.videoflow.business.account.core;

/**
 * The signed-in user: id, name, avatar, session token and how the user signed in.
 */
public class DataBundle {
    /** Account type of a normal account; other values mark special accounts. */
    public static final int ACCOUNT_TYPE_NORMAL = 2001;

    public String mUid;
    public String mNickname;
    public String avatarUrl;
    public String mToken;
    public String mPlatform;
    public int mLoginType;
    public int mAccountType = ACCOUNT_TYPE_NORMAL;
}
