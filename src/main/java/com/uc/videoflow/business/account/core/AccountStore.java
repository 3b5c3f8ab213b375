/*
 * Keeps every account that signed in on this device as a JSON array under one preference key, next
 * to the uid and login type of the current one. Each write reads the whole list with
 * getAccountList, changes it and writes it all back with save, under the class lock, so two
 * writers in this process cannot interleave. putCurrent adds or refreshes an entry and makes it
 * current; update refreshes existing entries only; clearCurrent signs out but keeps the list;
 * clear wipes the file. Without an application context, reads give an empty list and writes do
 * nothing.
 */
package com.uc.videoflow.business.account.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.business.account.data.AccountEntry;
import com.uc.videoflow.business.account.data.AccountList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Persists the accounts that signed in on this device and which one is signed in now, as JSON in
 * SharedPreferences.
 */
public final class AccountStore {
    static final String PREFS_NAME = "account_store";
    static final String KEY_ACCOUNTS = "accounts";
    static final String KEY_CURRENT = "current_uid";
    static final String KEY_TYPE = "current_type";

    private AccountStore() {
    }

    private static SharedPreferences prefs() {
        Context context = ContextManager.getApplicationContext();
        // Null before the application context is set; every caller treats that as nothing stored.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountList getAccountList() {
        AccountList list = new AccountList();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return list;
        }
        list.mCurrentUid = prefs.getString(KEY_CURRENT, null);
        list.mType = prefs.getInt(KEY_TYPE, 0);
        try {
            // A missing key reads as "[]", so a fresh install yields an empty list, not an error.
            JSONArray array = new JSONArray(prefs.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AccountEntry e = new AccountEntry();
                e.mUid = o.optString("uid");
                e.mNickname = o.optString("nickname");
                e.mAvatarUrl = o.optString("avatar_url");
                e.mToken = o.optString("token");
                e.mPlatform = o.optString("platform");
                e.mLoginType = o.optInt("login_type");
                // Entries missing account_type fall back to ACCOUNT_TYPE_NORMAL; other missing
                // numbers read as 0 and missing strings as "".
                e.mAccountType = o.optInt("account_type", DataBundle.ACCOUNT_TYPE_NORMAL);
                e.mLoginCount = o.optInt("login_count");
                list.mAccounts.add(e);
            }
        } catch (Exception e) {
            // Malformed JSON discards all accounts instead of keeping a partial list, while the
            // current uid and type read above are kept.
            list.mAccounts.clear();
        }
        return list;
    }

    static synchronized void save(AccountList list) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (AccountEntry e : list.mAccounts) {
                JSONObject o = new JSONObject();
                o.put("uid", e.mUid);
                o.put("nickname", e.mNickname);
                o.put("avatar_url", e.mAvatarUrl);
                o.put("token", e.mToken);
                o.put("platform", e.mPlatform);
                o.put("login_type", e.mLoginType);
                o.put("account_type", e.mAccountType);
                o.put("login_count", e.mLoginCount);
                array.put(o);
            }
        } catch (Exception ignored) {
        }
        // commit writes synchronously, so the data is stored when save returns, at the cost of
        // blocking the caller.
        prefs.edit().putString(KEY_ACCOUNTS, array.toString()).putString(KEY_CURRENT, list.mCurrentUid)
                .putInt(KEY_TYPE, list.mType).commit();
    }

    /** Stores the account as signed in now; a repeat sign-in counts up its login count. */
    static synchronized void putCurrent(DataBundle bundle) {
        AccountList list = getAccountList();
        // Entries are matched by uid only: the same uid signing in through another platform reuses
        // and overwrites its one entry.
        AccountEntry entry = find(list, bundle.mUid);
        if (entry == null) {
            entry = new AccountEntry();
            entry.mUid = bundle.mUid;
            list.mAccounts.add(entry);
        }
        entry.mNickname = bundle.mNickname;
        entry.mAvatarUrl = bundle.avatarUrl;
        entry.mToken = bundle.mToken;
        entry.mPlatform = bundle.mPlatform;
        entry.mLoginType = bundle.mLoginType;
        entry.mAccountType = bundle.mAccountType;
        // Counts every putCurrent, including the first: a new entry goes from 0 to 1, and a second
        // sign-in of the same uid brings it to 2.
        entry.mLoginCount++;
        list.mCurrentUid = bundle.mUid;
        list.mType = bundle.mLoginType;
        save(list);
    }

    /** Updates the stored copy of the signed-in account without counting a sign-in. */
    static synchronized void update(DataBundle bundle) {
        AccountList list = getAccountList();
        AccountEntry entry = find(list, bundle.mUid);
        // An account not in the list is left unstored; update never adds entries.
        if (entry != null) {
            entry.mNickname = bundle.mNickname;
            entry.mAvatarUrl = bundle.avatarUrl;
            entry.mToken = bundle.mToken;
            entry.mPlatform = bundle.mPlatform;
            save(list);
        }
    }

    /** The account signed in now, or null. */
    static synchronized DataBundle loadCurrent() {
        AccountList list = getAccountList();
        if (list.mCurrentUid == null) {
            return null;
        }
        AccountEntry entry = find(list, list.mCurrentUid);
        // A current uid with no matching entry yields null, the same as signed out.
        return entry == null ? null : toDataBundle(entry);
    }

    /** Signs out: the accounts stay listed, none is current. */
    static synchronized void clearCurrent() {
        AccountList list = getAccountList();
        list.mCurrentUid = null;
        list.mType = 0;
        save(list);
    }

    private static AccountEntry find(AccountList list, String uid) {
        // A null uid matches nothing, even an entry stored with a null uid.
        if (uid == null) {
            return null;
        }
        for (AccountEntry e : list.mAccounts) {
            if (uid.equals(e.mUid)) {
                return e;
            }
        }
        return null;
    }

    public static DataBundle toDataBundle(AccountEntry entry) {
        if (entry == null) {
            return null;
        }
        DataBundle bundle = new DataBundle();
        bundle.mUid = entry.mUid;
        bundle.mNickname = entry.mNickname;
        bundle.avatarUrl = entry.mAvatarUrl;
        bundle.mToken = entry.mToken;
        bundle.mPlatform = entry.mPlatform;
        bundle.mLoginType = entry.mLoginType;
        bundle.mAccountType = entry.mAccountType;
        return bundle;
    }

    /** Forgets every stored account and the current one. */
    public static void clear() {
        synchronized (AccountStore.class) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                // Clears the whole preferences file, both the list and the current pointer.
                prefs.edit().clear().commit();
            }
        }
        // Resets the cached account to signed out; onCleared writes nothing, since the store is
        // already empty.
        AccountService.getInstance().onCleared();
    }
}
