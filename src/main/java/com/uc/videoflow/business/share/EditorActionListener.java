/*
 * Submits the share edit panel when the soft keyboard's Done action fires, and leaves every other
 * editor action to the default handling.
 */
package com.uc.videoflow.business.share;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final ShareEditPanel panel;

    EditorActionListener(ShareEditPanel shareEditPanel) {
        this.panel = shareEditPanel;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId != 6) {
            // Returning false lets the TextView run its normal behaviour for this action.
            return false;
        }
        ShareEditPanel.submit(this.panel);
        return true;
    }
}
