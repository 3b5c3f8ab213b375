/*
 * Applies a stored cursor position to the panel's edit text, clamping it into the range 0 through
 * the text length first.
 */
package com.uc.videoflow.business.share;

import com.uc.base.util.assistant.ExceptionReporter;

final class SelectionRunnable implements Runnable {
    final ShareEditPanel.SelectionHolder holder;

    SelectionRunnable(ShareEditPanel.SelectionHolder selectionHolder) {
        this.holder = selectionHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.holder.panel.editText != null) {
            // The clamped value is stored back into the holder; for example 12 on a 5-character
            // text becomes 5, and -3 becomes 0.
            if (this.holder.selection < 0) {
                this.holder.selection = 0;
            }
            int length = this.holder.panel.editText.getText().length();
            if (this.holder.selection > length) {
                this.holder.selection = length;
            }
            // Any exception from setSelection is reported rather than thrown.
            try {
                this.holder.panel.editText.setSelection(this.holder.selection);
            } catch (Exception e) {
                ExceptionReporter.report();
            }
        }
    }
}
