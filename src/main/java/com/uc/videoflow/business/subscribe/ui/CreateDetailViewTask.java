package com.uc.videoflow.business.subscribe.ui;

/**
 * Builds the subscription panel ahead of its first use.
 */
public final class CreateDetailViewTask implements Runnable {

    final SubscribeController owner;

    public CreateDetailViewTask(SubscribeController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        owner.getDetailView();
    }
}
