/*
 * Holds the app database and two executors for a single shared instance, which Holder.getInstance
 * creates on first use. DAOs run their SQL on executor, one worker thread that takes tasks one at
 * a time in the order they are submitted. They post results through callbackExecutor onto the main
 * looper. The constructor hands openDatabaseAsync the seven schemas, the file name and the
 * version.
 */
package com.uc.videoflow.business.storage;

import android.os.Handler;
import android.os.Looper;

import com.uc.videoflow.business.database.DatabaseHolder;
import com.uc.videoflow.business.database.EntitySchema;
import com.uc.videoflow.business.gif.offline.GifOfflineSchema;
import com.uc.videoflow.business.offline.cache.VideoOfflineTable;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.business.wemedia.entity.schema.ColumnSchema;
import com.uc.videoflow.business.wemedia.entity.schema.WemediaSchema;
import com.uc.videoflow.business.wemedia.data.store.SubscribeSchema;
import com.uc.videoflow.business.subscribe.model.db.TableSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's local database and the two executors its DAOs use: one worker thread for the SQL,
 * and the main thread for results. The database is opened when the context is first asked for.
 */
public final class StorageContext {

    static final String DB_NAME = "videoflow_data.db";

    /**
     * The version passed with DB_NAME when the database is opened.
     */
    static final int DB_VERSION = 1;

    public final DatabaseHolder dbHolder;

    public final Executor executor;

    public final Executor callbackExecutor;

    private StorageContext() {
        // The single worker is never shut down here; it lives as long as the instance.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        this.executor = worker;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each command is posted to the main Handler, so callbacks run on the main thread in post
        // order and never inline, even for a caller already on that thread.
        this.callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        this.dbHolder = new DatabaseHolder();
        this.dbHolder.openDatabaseAsync(schemas(), DB_NAME, DB_VERSION);
    }

    /**
     * The list holds seven schemas, each a new instance on every call.
     */
    static List schemas() {
        List<EntitySchema> list = new ArrayList<>();
        list.add(new GifOfflineSchema());
        list.add(new VideoOfflineTable());
        list.add(new TableSchema());
        list.add(new SubscribeSchema());
        list.add(new WemediaSchema());
        list.add(new ColumnSchema());
        list.add(new UnreadSchema());
        return list;
    }

    public static final class Holder {
        private static StorageContext instance;

        /**
         * The method is synchronized, so concurrent first calls build a single instance and open
         * the database once.
         */
        public static synchronized StorageContext getInstance() {
            if (instance == null) {
                instance = new StorageContext();
            }
            return instance;
        }
    }
}
