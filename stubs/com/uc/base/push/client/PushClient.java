package com.uc.base.push.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * In-process stand-in of the push channel client. The app hands it channel commands (register,
 * unregister, options) as {@link PushMessage}s; it keeps the channel state they set (appkey,
 * alias, tags, ...) and hands messages whose id has a registered handler to that handler on the
 * main thread. No connection to any push server is made.
 */
public final class PushClient {
    /** Receives the push messages of the id it is registered for. */
    public interface MessageHandler {
        void onMessage(Context context, PushMessage message);
    }

    public static final int MSG_REGISTER = 268435461;
    public static final int MSG_UNREGISTER = 268435464;

    private static final PushClient INSTANCE = new PushClient();

    private final SparseArray<Class<? extends MessageHandler>> handlers = new SparseArray<Class<? extends MessageHandler>>();
    private final HashMap<String, String> channelState = new HashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean pushProcess;
    private boolean registered;

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, boolean pushProcess) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.pushProcess = pushProcess;
    }

    public synchronized void registerHandler(Class<? extends MessageHandler> handlerClass, int messageId) {
        handlers.put(messageId, handlerClass);
    }

    /**
     * A message with a registered handler is delivered to it; any other message is a command to
     * the channel and updates its state.
     */
    public void sendMessage(final PushMessage message) {
        if (message == null) {
            return;
        }
        final Class<? extends MessageHandler> handlerClass;
        synchronized (this) {
            handlerClass = handlers.get(message.getID());
            if (handlerClass == null) {
                applyCommand(message);
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(handlerClass, message);
            }
        });
    }

    private void applyCommand(PushMessage message) {
        Bundle data = message.getData();
        if (message.getID() == MSG_UNREGISTER) {
            registered = false;
            return;
        }
        for (String key : data.keySet()) {
            channelState.put(key, data.getString(key));
        }
        if (message.getID() == MSG_REGISTER) {
            registered = true;
        }
    }

    private void deliver(Class<? extends MessageHandler> handlerClass, PushMessage message) {
        try {
            handlerClass.newInstance().onMessage(context, message);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized boolean isPushProcess() {
        return pushProcess;
    }

    /** A value the app has set on the channel, e.g. "buildin_key_agoo_alias". */
    public synchronized String getValue(String key) {
        return channelState.get(key);
    }
}
