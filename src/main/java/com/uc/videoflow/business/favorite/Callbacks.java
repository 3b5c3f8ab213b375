/*
 * Declares the two hooks used here: per-operation results and change notices.
 */
package com.uc.videoflow.business.favorite;

public final class Callbacks {

    public interface Callback {
        void onResult(boolean success, Object result);
    }

    public interface Listener {
        void onChanged();
    }
}
