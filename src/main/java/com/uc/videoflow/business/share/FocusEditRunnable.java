/*
 * Gives the panel's edit text focus and moves the cursor to its start, position 0.
 */
package com.uc.videoflow.business.share;

final class FocusEditRunnable implements Runnable {
    final ShareEditPanel panel;

    FocusEditRunnable(ShareEditPanel shareEditPanel) {
        this.panel = shareEditPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.panel.editText.requestFocus();
        this.panel.editText.setSelection(0);
    }
}
