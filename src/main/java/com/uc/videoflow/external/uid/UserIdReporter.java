package com.uc.videoflow.external.uid;

/**
 * Holds the ids of the signed-in user (login platform, user id) that reports carry; null when
 * nobody is signed in.
 */
public final class UserIdReporter {
    private static UserIdReporter instance;
    private String[] userIds;

    public static synchronized UserIdReporter getInstance() {
        if (instance == null) {
            instance = new UserIdReporter();
        }
        return instance;
    }

    public synchronized void setUserIds(String[] ids) {
        this.userIds = ids;
    }

    public synchronized String[] getUserIds() {
        return this.userIds;
    }
}
