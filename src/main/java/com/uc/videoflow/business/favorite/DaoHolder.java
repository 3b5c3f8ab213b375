/*
 * Holds the one DAO and, when constructed, posts the task that opens its database to scheduler
 * queue 1.
 */
package com.uc.videoflow.business.favorite;

import com.uc.base.util.assistant.TaskScheduler;

final class DaoHolder {
    FavoriteDao dao = new FavoriteDao();

    DaoHolder() {
        TaskScheduler.post(1, new OpenDbTask(this));
    }
}
