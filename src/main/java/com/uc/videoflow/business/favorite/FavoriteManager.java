/*
 * Bundles the state that the favorite tasks share: the DAO holder, a handler on the main looper,
 * and a set of stored favorite ids. Tasks run on the worker, update the id cache, and then call
 * postResult so their callbacks run on the main thread. IdCache's methods lock on the cache
 * itself, so worker and UI threads can both call them.
 */
package com.uc.videoflow.business.favorite;

import android.os.Handler;
import android.os.Looper;

import com.uc.videoflow.business.favorite.Callbacks.Callback;

import java.util.HashSet;

public final class FavoriteManager {
    DaoHolder daoHolder = null;
    Handler handler = null;
    IdCache idCache = new IdCache();

    static void postResult(FavoriteManager manager, boolean success, Object result, Callback callback) {
        manager.handler.post(new NotifyTask(manager, callback, success, result));
    }

    public FavoriteManager() {
        // Constructing the holder posts a database open, so each FavoriteManager opens its own
        // connection.
        this.daoHolder = new DaoHolder();
        this.handler = new Handler(Looper.getMainLooper());
    }

    final class IdCache {
        HashSet ids = new HashSet();
        // Lets tasks outside this class reach the owning manager.
        final FavoriteManager manager = FavoriteManager.this;

        IdCache() {
        }

        public final synchronized void add(String favId) {
            this.ids.add(favId);
        }

        public final synchronized void remove(String favId) {
            this.ids.remove(favId);
        }

        public final synchronized boolean contains(String favId) {
            return this.ids.contains(favId);
        }
    }
}
