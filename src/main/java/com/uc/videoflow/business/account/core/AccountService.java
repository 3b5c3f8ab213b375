/*
 * Keeps the signed-in account as a lazily loaded singleton over AccountStore. The first
 * getCurrentAccount reads the stored current account, and later calls return the cached value
 * until a setter replaces it. Each state change writes memory and marks it loaded, then persists
 * through AccountStore, except onCleared, which follows a store wipe. Nickname and avatar audit
 * fields live here too, and sign-in resets them. getLoginRecords merges the stored accounts with a
 * fixed list of third-party platforms for the login window.
 */
package com.uc.videoflow.business.account.core;

import com.uc.videoflow.business.account.data.AccountEntry;
import com.uc.videoflow.business.account.data.AccountList;

import java.util.ArrayList;

/**
 * The account signed in now, kept in memory and in {@link AccountStore}, with its audit state.
 */
public final class AccountService {
    private static AccountService sInstance;

    /** Review state of a nickname change: 2 while the new nickname waits for review. */
    public static final class AuditInfo {
        public int mNicknameState;
        public String mAuditingNickname;
    }

    public final AuditInfo mAuditInfo = new AuditInfo();
    public boolean mAvatarAuditing;
    boolean avatarAuditTipShown;
    private DataBundle current;
    private boolean loaded;

    private AccountService() {
    }

    /**
     * Synchronised on the class so that two threads cannot both create an instance.
     */
    public static synchronized AccountService getInstance() {
        if (sInstance == null) {
            sInstance = new AccountService();
        }
        return sInstance;
    }

    public synchronized DataBundle getCurrentAccount() {
        // The loaded flag, not a null check, guards the load, so a signed-out (null) result is
        // cached instead of read again on every call.
        if (!loaded) {
            current = AccountStore.loadCurrent();
            loaded = true;
        }
        return current;
    }

    public DataBundle getAccountInfo() {
        return getCurrentAccount();
    }

    public DataBundle getAccount() {
        return getCurrentAccount();
    }

    public DataBundle getCurrentUser() {
        return getCurrentAccount();
    }

    public DataBundle getData() {
        return getCurrentAccount();
    }

    public DataBundle getUser() {
        return getCurrentAccount();
    }

    public boolean isLoggedIn() {
        // The first call may read SharedPreferences through the lazy load.
        return getCurrentAccount() != null;
    }

    /** The accounts that signed in on this device, most recent last, then the third-party platforms. */
    public ArrayList<AccountRecord> getLoginRecords() {
        ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();
        AccountList list = AccountStore.getAccountList();
        // Stored accounts carry no mUrl; only the platform records built below get one.
        for (AccountEntry entry : list.mAccounts) {
            AccountRecord record = new AccountRecord();
            record.mType = entry.mLoginType;
            record.mUid = entry.mUid;
            record.mNickname = entry.mNickname;
            record.mPlatform = entry.mPlatform;
            records.add(record);
        }
        // then the third-party platforms of the login window (qq, weibo, taobao), each signing in on its web page
        String redirect = "&redirect_uri=http%3A%2F%2Fwww.redirect.example%2F";
        String[] urls = {"https://graph.qq.com/oauth2.0/authorize?response_type=code&display=mobile&client_id=YOUR_QQ_APP_ID" + redirect,
                com.uc.videoflow.business.login.WeiboLoginHelper.buildAuthUrl(),
                "https://oauth.taobao.com/authorize?response_type=code&view=wap&client_id=YOUR_TAOBAO_APP_KEY" + redirect};
        String[] platforms = {"qq", "weibo", "taobao"};
        // urls, platforms and types are parallel arrays: index i builds one record, so all three
        // must keep the same length and order.
        int[] types = {1001, 1002, 1006};
        for (int i = 0; i < types.length; i++) {
            AccountRecord record = new AccountRecord();
            record.mType = types[i];
            record.mNickname = platforms[i];
            record.mPlatform = platforms[i];
            record.mUrl = urls[i];
            records.add(record);
        }
        return records;
    }

    /** The platform the user chose on the login window ("ph", "qq", "weibo", "wechat", "taobao"). */
    public void setLoginPlatform(String platform) {
        AccountStatus.getInstance().loginPlatform = platform;
    }

    public void setAvatarAuditTipShown(boolean shown) {
        avatarAuditTipShown = shown;
    }

    public void loginWithThirdParty(String token, String openId, int type) {
        LoginManager.getInstance().thirdPartyLogin(token, openId, type);
    }

    /** Keeps a new token (and platform) for the signed-in account. */
    public synchronized void updateAccount(DataBundle bundle, String uid, String token, String platform) {
        // A null bundle is ignored and nothing changes; otherwise the passed bundle itself is
        // modified and becomes current.
        if (bundle == null) {
            return;
        }
        bundle.mUid = uid;
        bundle.mToken = token;
        bundle.mPlatform = platform;
        current = bundle;
        loaded = true;
        // update only rewrites an entry already stored under this uid; for an unknown uid, memory
        // changes but storage does not.
        AccountStore.update(bundle);
    }

    synchronized void setSignedIn(DataBundle bundle) {
        current = bundle;
        loaded = true;
        mAvatarAuditing = false;
        // A fresh sign-in starts with no nickname or avatar review pending.
        mAuditInfo.mNicknameState = 0;
        mAuditInfo.mAuditingNickname = null;
        AccountStore.putCurrent(bundle);
    }

    synchronized void setProfile(DataBundle bundle) {
        current = bundle;
        loaded = true;
        AccountStore.update(bundle);
    }

    synchronized void setSignedOut() {
        current = null;
        loaded = true;
        AccountStore.clearCurrent();
    }

    synchronized void onCleared() {
        current = null;
        loaded = true;
    }
}
