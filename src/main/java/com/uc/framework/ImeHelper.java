package com.uc.framework;

import android.content.Context;

public final class ImeHelper {
    private final Context context;

    /** A helper for the soft keyboard of the given activity. */
    public ImeHelper(Context context) {
        this.context = context;
    }

    /** Puts the keyboard back as it was before a page opened it: hidden. */
    public void restore() {
        hideSoftInput();
    }

    /** Hides the keyboard of the activity's focused view. */
    public void hideSoftInput() {
        forceHideSoftInput(this.context);
    }

    public static void hideSoftInput(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideIme(Context context, android.view.View view) {
        hideSoftInput(context, view);
    }

    public static void hideInput(Context context, android.view.View view) {
        hideSoftInput(context, view);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void forceHideSoftInput(Context context) {
        if (context instanceof android.app.Activity) {
            android.view.View focus = ((android.app.Activity) context).getCurrentFocus();
            if (focus != null) {
                hideSoftInput(context, focus);
            }
        }
    }
}
