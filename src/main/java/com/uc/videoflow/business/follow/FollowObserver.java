/*
 * Called by FollowManager.notifyObservers on the main thread after a followed list is applied.
 */
package com.uc.videoflow.business.follow;

public interface FollowObserver {

    void onChanged();
}
