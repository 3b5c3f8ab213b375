/*
 * Maps handler types 0 to 5 to ArouseNotification subclasses, creating each one on its first
 * request. The SparseArray that holds them is reached through a WeakReference. After garbage
 * collection, the array and its handlers are built again on the next call. Handlers keep only
 * constructor values, so a rebuilt handler of a type is set up with the same type, request code
 * and action as before.
 */
package com.uc.videoflow.business.notification.handler;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 按类型获取ArouseNotification，并缓存已创建的实例
 *
 */
public final class NotificationRegistry {
    private WeakReference arrayRef;

    public final ArouseNotification getHandler(int handlerType) {
        SparseArray array;
        if (arrayRef != null && arrayRef.get() != null) {
            array = (SparseArray) arrayRef.get();
        } else {
            array = new SparseArray();
            arrayRef = new WeakReference(array);
        }
        ArouseNotification handler = (ArouseNotification) array.get(handlerType);
        if (handler == null) {
            // Each type gets its own action string, and each class has its own request code, which
            // keeps the intents of different handlers apart.
            switch (handlerType) {
            case 0:
                handler = new ReminderNotification(handlerType, "com.uc.videoflow.intent.action.NOTIFICATION_TEST");
                break;
            case 1:
                handler = new NewUserNotification(handlerType, "com.uc.videoflow.intent.action.NOTIFICATION_NEW_USER");
                break;
            case 2:
                handler = new FreeFlowNotification(handlerType,
                        "com.uc.videoflow.intent.action.NOTIFICATION_FREE_FLOW");
                break;
            case 3:
                handler = new SubscribeNotification(handlerType,
                        "com.uc.videoflow.intent.action.NOTIFICATION_AROUSE_SUBSCRIBE");
                break;
            case 4:
                handler = new DownloadNotification(handlerType,
                        "com.uc.videoflow.intent.action.NOTIFICATION_AROUSE_DOWNLOAD");
                break;
            case 5:
                handler = new OldUserNotification(handlerType,
                        "com.uc.videoflow.intent.action.NOTIFICATION_AROUSE_OLD_USER");
                break;
            }
            array.put(handlerType, handler);
        }
        return handler;
    }
}
