/*
 * Helpers that run ad tasks on the main thread. From any other thread the runnable is posted
 * through TaskScheduler; on the main thread it runs inline. postError, postSetKey and postResult
 * wrap their arguments in a runnable and post nothing when the callback is null.
 */
package com.uc.videoflow.business.ad.util;

import android.os.Looper;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.error.AdErrorCode;

public final class ThreadUtils {
    /**
     * Only the current looper decides. On the main thread the runnable runs before this method
     * returns, so the caller sees its effect at once; elsewhere it runs later.
     */
    public static void runOnUiThread(Runnable r, boolean callback, boolean tryToRunOnSameThread) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskScheduler.post(2, r);
        } else {
            r.run();
        }
    }

    public static void postError(AdContentCallback callback, String key, AdErrorCode errorCode) {
        // A null callback drops the error without posting anything.
        if (callback != null) {
            ErrorTask task = new ErrorTask(callback, key, errorCode);
            runOnUiThread(task, false, false);
        }
    }

    public static void postSetKey(AdContentCallback callback, String key, AdModel ad) {
        // The key is written only when a callback is given; with a null callback the model keeps
        // its previous key.
        if (callback != null) {
            runOnUiThread(new SetKeyTask(ad, key, callback), false, false);
        }
    }

    /** The same as runOnUiThread, under the name the loader uses. */
    public static void execute(Runnable r, boolean callback, boolean tryToRunOnSameThread) {
        runOnUiThread(r, callback, tryToRunOnSameThread);
    }

    /** Hands a loaded ad to the callback on the main thread (the ad takes the key). */
    public static void postResult(AdContentCallback callback, String key, AdModel ad) {
        postSetKey(callback, key, ad);
    }
}
