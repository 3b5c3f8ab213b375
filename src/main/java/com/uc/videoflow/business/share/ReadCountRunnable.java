/*
 * Wraps ShareEditPanel.updateReadCount for this panel as a Runnable so it can be posted and run
 * later.
 */
package com.uc.videoflow.business.share;

final class ReadCountRunnable implements Runnable {
    final ShareEditPanel panel;

    ReadCountRunnable(ShareEditPanel shareEditPanel) {
        this.panel = shareEditPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ShareEditPanel.updateReadCount(this.panel);
    }
}
