package com.uc.videoflow.channel.action;

/**
 * Holder of the callback through which a "new items" tip is shown or hidden.
 */
public final class UpdateNotifier {
    private UpdateNotifier() {
    }

    public interface Listener extends WeMediaController.WeMediaCallback {
        void setShown(boolean shown);
    }
}
