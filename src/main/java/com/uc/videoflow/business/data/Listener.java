package com.uc.videoflow.business.data;

/**
 * Callback that EventNotifier calls with each Item it dispatches.
 */
public interface Listener {
    void onChanged(Item item);
}
