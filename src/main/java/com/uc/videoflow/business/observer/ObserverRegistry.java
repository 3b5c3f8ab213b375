package com.uc.videoflow.business.observer;

import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.ServiceLocator;

/**
 * Where pages register to hear of follow-state changes of we-media accounts: the listeners go on
 * the follow action's notifier.
 */
public final class ObserverRegistry {

    public static final class Holder {
        public static final ObserverRegistry INSTANCE = new ObserverRegistry();
    }

    private ObserverRegistry() {
    }

    public final void addObserver(Listener listener) {
        ServiceLocator.Holder.getInstance().getPlayerConfig().addListener(listener);
    }

    public final void removeObserver(Listener listener) {
        ServiceLocator.Holder.getInstance().getPlayerConfig().removeListener(listener);
    }
}
