/*
 * Static entry point for favorites: it lazily creates one FavoriteManager and posts the add,
 * remove, load and id-loading tasks to scheduler queue 1, so database work stays off the caller's
 * thread. Add and remove wrap the caller's callback so listeners hear about a successful change,
 * and loadAll does not. isFavorite reads only the in-memory id cache, so it answers false for
 * every id until init's id load has run.
 */
package com.uc.videoflow.business.favorite;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.favorite.Callbacks.Callback;
import com.uc.videoflow.business.favorite.Callbacks.Listener;

import java.util.ArrayList;
import java.util.List;

public final class Favorites {
    private static FavoriteManager manager = null;
    static List listeners = new ArrayList();

    static void notifyListeners() {
        // Runs on whatever thread calls it; the add and remove wrappers reach it from NotifyTask
        // on the main thread.
        for (Listener listener : (List<Listener>) listeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public static Favorites getInstance() {
        return Holder.INSTANCE;
    }

    public static FavoriteManager getManager() {
        if (manager == null) {
            manager = new FavoriteManager();
        }
        return manager;
    }

    public static void init() {
        TaskScheduler.post(1, new LoadIdsTask(getManager().idCache));
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void addFavorite(FavoriteItem favoriteItem, Callback callback) {
        TaskScheduler.post(1, new AddTask(getManager(), favoriteItem, new AddCallback(callback)));
    }

    public static void removeFavorite(String favId, Callback callback) {
        TaskScheduler.post(1, new RemoveTask(getManager(), favId, new RemoveCallback(callback)));
    }

    public static void loadAll(Callback callback) {
        TaskScheduler.post(1, new QueryAllTask(getManager(), callback));
    }

    public static boolean isFavorite(String favId) {
        return getManager().idCache.contains(favId);
    }

    private static final class Holder {
        static final Favorites INSTANCE = new Favorites();
    }
}
