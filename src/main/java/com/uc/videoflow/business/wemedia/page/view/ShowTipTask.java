package com.uc.videoflow.business.wemedia.page.view;

/**
 * Shows a TipPopup once the UI thread is free.
 */
public final class ShowTipTask implements Runnable {

    final TipPopup popup;

    public ShowTipTask(TipPopup tipPopup) {
        this.popup = tipPopup;
    }

    @Override
    public void run() {
        popup.show();
    }
}
