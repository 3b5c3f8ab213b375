/*
 * Every check funnels into fail(message), which logs a warning with a new Throwable attached so
 * the log shows the stack at the failing check.
 */
package com.uc.base.util.assistant;

import android.os.Looper;
import android.util.Log;

/** Development checks: a failed check is logged with its stack and the program goes on. */
public class UCAssert {
    private static final String TAG = "UCAssert";

    protected UCAssert() {
    }

    public static void mustOk(boolean condition) {
        mustOk(condition, null);
    }

    public static void mustOk(boolean condition, String message) {
        if (!condition) {
            fail(message);
        }
    }

    public static void mustNotNull(Object object) {
        if (object == null) {
            fail("object is null");
        }
    }

    /**
     * Compares the caller's looper with the main looper; a thread without a looper passes.
     */
    public static void mustInNonUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fail("must not run on the UI thread");
        }
    }

    public static void fail() {
        fail(null);
    }

    public static void fail(String message) {
        // A null message is replaced by a fixed default text.
        Log.w(TAG, message == null ? "assertion failed" : message, new Throwable());
    }
}
