/*
 * Reads every stored subscription row from the dispatcher's database and returns the rows as a new
 * list. FollowController.loadSubscriptions runs it on the dispatcher's scheduler.
 */
package com.uc.videoflow.business.follow;

import com.uc.a.a.a.message.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class LoadSubscriptionsTask implements Callable {
    final FollowController owner;

    LoadSubscriptionsTask(FollowController followController) {
        this.owner = followController;
    }

    @Override
    public final Object call() {
        FollowManager followManager = FollowManager.Singleton.INSTANCE;
        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        // Called before database is read, so the dispatcher is set up first.
        messageDispatcher.ensureInitialized();
        List items = messageDispatcher.database.subscribeTable.queryAll();
        // The rows are copied into a fresh ArrayList, so the caller gets a different list object
        // from the one queryAll returned.
        List arrayList = new ArrayList();
        for (int i = 0; i < Integer.MAX_VALUE && i < items.size(); i++) {
            arrayList.add(items.get(i));
        }
        return arrayList;
    }
}
