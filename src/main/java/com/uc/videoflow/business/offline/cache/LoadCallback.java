/*
 * Receives the result of an asynchronous load, appends the returned entries to the manager's
 * in-memory list and then broadcasts that list.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.videoflow.business.database.DataListener;

import java.util.List;

final class LoadCallback implements DataListener {
	final OfflineManager manager;

	LoadCallback(OfflineManager offlineManager) {
		this.manager = offlineManager;
	}

	@Override
	public final void onResult(Object result) {
		List list = (List) result;
		// A null result still triggers the broadcast, so listeners get the current list even when
		// the load returns nothing.
		if (list != null) {
			this.manager.items.addAll(list);
		}
		this.manager.postListUpdate();
	}
}
