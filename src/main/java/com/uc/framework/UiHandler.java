/*
 * A named Handler bound to a given looper.
 */
package com.uc.framework;

public class UiHandler extends android.os.Handler {
    public final String name;

    public UiHandler(String name) {
        // Uses the calling thread's looper, or the main looper if the thread has none.
        super(android.os.Looper.myLooper() != null ? android.os.Looper.myLooper() : android.os.Looper.getMainLooper());
        this.name = name;
    }

    public UiHandler(String name, android.os.Looper looper) {
        super(looper);
        this.name = name;
    }
}
