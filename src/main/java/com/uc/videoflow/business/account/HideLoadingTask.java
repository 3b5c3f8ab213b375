package com.uc.videoflow.business.account;

/** Hides the account loading tip; posted a moment after a result arrives. */
final class HideLoadingTask implements Runnable {
    final LoadingHelper helper;

    HideLoadingTask(LoadingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.hideLoading();
    }
}
