/*
 * Fetches the current account's profile on a background thread and then reports the server's
 * "unread" count on the UI thread to both callback fields. The nickname and avatar are written
 * back only if the account was not changed while the request was out. Their starting values are
 * captured on the calling thread so the background step can detect a concurrent edit. With no
 * signed-in account it reports zero right away, on the caller's thread.
 */
package com.uc.videoflow.business.account.core;

import com.uc.base.util.assistant.TaskScheduler;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the signed-in user's profile from the account server and reports the count of unread
 * replies ("unread") it carries: a positive count as progress, none as a reset.
 */
public class ProfileSync {

    /** Receives the result; implementors override the calls they use. */
    public interface Callback {
        default void onProgress(int count) {
        }

        default void onPanelReset() {
        }

        default void onOpenSettings() {
        }
    }

    /**
     * Both fields get each report, mCallback first, and either may be null.
     */
    public Callback mCallback;
    public Callback callback;

    public void sync() {
        final DataBundle user = AccountService.getInstance().getCurrentAccount();
        if (user == null) {
            report(0);
            return;
        }
        final String nicknameAtStart = user.mNickname;
        final String avatarAtStart = user.avatarUrl;
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new LinkedHashMap<String, String>();
                form.put("uid", user.mUid);
                form.put("token", user.mToken);
                JSONObject answer = LoginManager.post("profile", form);
                int unread = 0;
                // a profile edit that ended while this answer was on its way is newer: it stays
                DataBundle now = AccountService.getInstance().getCurrentAccount();
                // Example: if the nickname was "A" at the start and is "B" when the answer lands,
                // an edit won the race and the server's copy is dropped. A different current
                // account, or none, counts the same way.
                boolean editedMeanwhile = now != user || !android.text.TextUtils.equals(user.mNickname, nicknameAtStart)
                        || !android.text.TextUtils.equals(user.avatarUrl, avatarAtStart);
                if (answer != null && answer.optInt("code", -1) == 0) {
                    if (!editedMeanwhile) {
                        if (answer.has("nickname")) {
                            user.mNickname = answer.optString("nickname");
                        }
                        if (answer.has("avatar_url")) {
                            user.avatarUrl = answer.optString("avatar_url");
                        }
                        AccountService.getInstance().setProfile(user);
                    }
                    // The count is taken even when the profile write was skipped. A failed request
                    // leaves it at 0, which becomes a reset.
                    unread = answer.optInt("unread");
                }
                final int count = unread;
                TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
                    @Override
                    public void run() {
                        report(count);
                    }
                });
            }
        });
    }

    /**
     * A zero or negative count resets the panel; only a positive one is reported as progress.
     */
    private void report(int count) {
        Callback[] targets = {mCallback, callback};
        for (Callback c : targets) {
            if (c == null) {
                continue;
            }
            if (count > 0) {
                c.onProgress(count);
            } else {
                c.onPanelReset();
            }
        }
    }
}
