/*
 * When run, adds a weak reference to one observer to a FollowManager's observers list, so that
 * list alone does not keep the observer alive.
 */
package com.uc.videoflow.business.follow;

import java.lang.ref.WeakReference;

final class WeakListenerAdder implements Runnable {
	final FollowManager owner;
	final FollowObserver listener;

	WeakListenerAdder(FollowManager followManager, FollowObserver followObserver) {
		this.owner = followManager;
		this.listener = followObserver;
	}

	@Override
	public final void run() {
		this.owner.observers.add(new WeakReference(this.listener));
	}
}
