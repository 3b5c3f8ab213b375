package com.uc.videoflow.business.account.data;

import java.util.ArrayList;

/** The stored accounts and the login type of the one signed in now (0 when signed out). */
public class AccountList {
    public ArrayList<AccountEntry> mAccounts = new ArrayList<AccountEntry>();
    public int mType;
    public String mCurrentUid;
}
