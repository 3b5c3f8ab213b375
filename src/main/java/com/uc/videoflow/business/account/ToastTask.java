package com.uc.videoflow.business.account;

import com.uc.framework.ui.widget.tip.TipManager;

/** Shows an account result message as a coloured tip. */
final class ToastTask implements Runnable {
    final String message;
    final int color;

    ToastTask(String message, int color) {
        this.message = message;
        this.color = color;
    }

    @Override
    public void run() {
        TipManager.getInstance().showTip((byte) 5, message, 300, color);
    }
}
