/*
 * Holds the sign-in session for platform id 0, a SinaSession, in a process-wide singleton. The
 * constructor loads token, expiry, uid and error count from PrefsStore. onAuthResult, clearAuth
 * and recordShareResult first change the session in memory and then post a write of its store to a
 * handler on the worker looper. Failed shares are counted, and a failure seen once the count has
 * reached 4 clears the stored sign-in.
 */
package com.uc.videoflow.business.share.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.framework.UiHandler;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.share.model.PlatformSession;

import java.util.ArrayList;

public final class ShareAccountManager {
    Context mContext;
    /**
     * Guarded by synchronizing on the list itself, as onAuthResult does.
     */
    ArrayList listeners = new ArrayList();
    private PlatformSession.SinaSession sinaPlatform;
    private static ShareAccountManager instance = null;
    private Handler mHandler;

    private ShareAccountManager() {
        // Writes run on the worker looper, so they complete after the in-memory session has
        // already changed.
        this.mHandler = new UiHandler(this.getClass().getName() + "80", TaskScheduler.getWorkerLooper());
        mContext = ContextManager.getApplicationContext();
        loadSinaData();
    }

    /**
     * Synchronized so that concurrent first calls create one instance and load the preferences
     * once.
     */
    public final static synchronized ShareAccountManager getInstance()
    {
        if(instance==null)
        {
            instance=new ShareAccountManager();
        }
        return instance;
    }

    /**
     * An unparseable expiry or error count falls back to 0 through the parse helpers. Any other
     * exception is reported and leaves the session fields as they were.
     */
    public final void loadSinaData() {
        try {
            mContext.getSharedPreferences("shr_plf_pref", Context.MODE_PRIVATE);
            String token = PrefsStore.getStringValue("sina_token", null);
            long expiresAt = parseExpires(PrefsStore.getStringValue("sina_expires", "0"));
            String uid = PrefsStore.getStringValue("sina_uid", null);
            int errorTime = parseErrorTime(PrefsStore.getStringValue("sina_error_time", "0"));
            if (this.sinaPlatform == null) {
                this.sinaPlatform = new PlatformSession.SinaSession();
            }

            new StringBuilder("setupSinaPlatformData token = ").append(token).append("\n expires = ").append(expiresAt).append("\n uid = ").append(uid);
            this.sinaPlatform.setToken(token);
            this.sinaPlatform.setExpiresAt(expiresAt);
            this.sinaPlatform.setUid(uid);
            this.sinaPlatform.setErrorTime(errorTime);
        } catch (Exception e) {
            ErrorReporter.reportCaught();
        }
    }

    /**
     * Returns 0 for null or non-numeric input: "abc" gives 0, while "7200" gives 7200.
     */
    private static long parseExpires(String expires) {
        long val = 0L;

        try {
            val = Long.parseLong(expires);
        } catch (Exception e) {
            ErrorReporter.reportCaught();
        }

        return val;
    }

    private static int parseErrorTime(String errorTime) {
        int val = 0;

        try {
            val = Integer.parseInt(errorTime);
        } catch (Exception e) {
            ErrorReporter.reportCaught();
        }

        return val;
    }

    /**
     * Only id 0 has a session; any other id gives null.
     */
    public final PlatformSession getPlatform(int platform) {
        PlatformSession platformSession = null;
        if (platform == 0) {
            platformSession = this.sinaPlatform;
        }

        return platformSession;
    }

    /**
     * Id 0 writes through PrefsStore and any other id through SharedPreferences. Both writes are
     * posted, so the caller does not wait for them.
     */
    private void saveToPrefs(PlatformSession m) {
        PrefStore store = m.getStore();
        if (m.getPlatformId() == 0) {
            this.mHandler.post(new PrefWriteTask(this, store));
        } else {
            this.mHandler.post(new PrefCommitTask(this, store));
        }
    }

    public final void onAuthResult(int platformId, Bundle data) {
        boolean updated = false;
        if (platformId == 0) {
            String token = data.getString("access_token");
            String expiresIn = data.getString("expires_in");
            long expiresAt = parseExpires(expiresIn);
            // expires_in is read as seconds from now, so 7200 becomes now plus 7,200,000 ms. A
            // missing, zero or bad value leaves the stored expiry unchanged.
            if (expiresAt > 0L) {
                expiresAt = expiresAt * 1000L + System.currentTimeMillis();
            } else {
                expiresAt = 0L;
            }

            String uid = data.getString("uid");
            new StringBuilder("updateSinaWeiboData token = ").append(token).append("\n expires = ").append(expiresIn).append("\n uid = ").append(uid);
            // Null fields in the bundle keep their old values, and the session is saved either
            // way.
            if (token != null) {
                this.sinaPlatform.setToken(token);
            }

            if (expiresAt > 0L) {
                this.sinaPlatform.setExpiresAt(expiresAt);
            }

            if (uid != null) {
                this.sinaPlatform.setUid(uid);
            }

            this.saveToPrefs(this.sinaPlatform);
            updated = true;
        }

        if (updated) {
            synchronized(this.listeners) {
                // the listeners are walked but not notified
                for (Object listener : this.listeners) {
                }
            }
        }
    }

    /**
     * Blanks token and uid to empty strings rather than null, zeroes expiry and error count, and
     * saves the session. Returns false, doing nothing, for any id other than 0.
     */
    public final boolean clearAuth(int platformId) {
        boolean result = false;
        if (platformId == 0) {
            result = true;
            this.sinaPlatform.setToken("");
            this.sinaPlatform.setErrorTime(0);
            this.sinaPlatform.setExpiresAt(0L);
            this.sinaPlatform.setUid("");
            this.saveToPrefs(this.sinaPlatform);
        }

        return result;
    }

    public final void recordShareResult(int platformId, boolean isSucc) {
        PlatformSession m = this.getPlatform(platformId);
        if (m != null) {
            if (isSucc) {
                // A success resets the count, so clearing happens only after consecutive failures.
                m.setErrorTime(0);
                this.saveToPrefs(m);
            } else {
                int errorTimes = m.getErrorTime();
                // Trace: counts 0 to 3 are incremented and saved; a failure seen with count 4
                // clears the sign-in, which also sets the count back to 0.
                if (errorTimes >= 4) {
                    this.clearAuth(platformId);
                } else {
                    ++errorTimes;
                    m.setErrorTime(errorTimes);
                    this.saveToPrefs(m);
                }
            }
        }
    }
}
