/*
 * Gives code that holds no controller a process-wide route to the environment's message
 * dispatcher. Each send looks the dispatcher up afresh through getDispatcher, so it works only
 * after FrameworkInitializer has stored the environment. Until then, async sends do nothing and
 * sync sends return null. getHandler differs: it hands out a main-looper handler that puts off the
 * lookup until each message is handled.
 */
package com.uc.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.framework.core.Environment;
import com.uc.framework.core.MessageDispatcher;

/**
 * Reach to the framework's message dispatcher from code that holds no controller. Messages sent
 * before the environment exists are dropped (sync forms answer null).
 */
public final class FrameworkManager {
    private static final FrameworkManager INSTANCE = new FrameworkManager();
    /**
     * Created on first need while no dispatcher exists, then kept for the life of the process even
     * after the environment is set.
     */
    private static Handler fallbackHandler;

    /** Set by FrameworkInitializer. */
    public Environment environment;

    public static FrameworkManager getInstance() {
        return INSTANCE;
    }

    public MessageDispatcher getDispatcher() {
        // Null until FrameworkInitializer.init runs, or if init was given a null environment.
        return this.environment == null ? null : this.environment.dispatcher;
    }

    /** A main-thread handler whose messages go to the controllers registered for them. */
    public static synchronized Handler getHandler() {
        MessageDispatcher d = INSTANCE.getDispatcher();
        // Once the environment exists, callers get the dispatcher's own scheduler handler and post
        // straight onto it.
        if (d != null) {
            return d.scheduler;
        }
        if (fallbackHandler == null) {
            fallbackHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Looked up when the message runs, not when it was posted. A message posted
                    // before init still arrives if the environment has been set by then; otherwise
                    // it is dropped.
                    MessageDispatcher late = INSTANCE.getDispatcher();
                    if (late != null) {
                        late.deliver(msg);
                    }
                }
            };
        }
        return fallbackHandler;
    }

    public void sendMessage(int id) {
        MessageDispatcher d = getDispatcher();
        if (d != null) {
            d.sendMessage(id);
        }
    }

    public void sendMessage(int id, Object obj) {
        MessageDispatcher d = getDispatcher();
        if (d != null) {
            d.sendMessage(id, obj);
        }
    }

    public void sendMessage(Message msg) {
        MessageDispatcher d = getDispatcher();
        if (d != null) {
            d.sendMessage(msg);
        }
    }

    public void sendMessage(Message msg, long delayMillis) {
        MessageDispatcher d = getDispatcher();
        if (d != null) {
            d.sendMessage(msg, delayMillis);
        }
    }

    public void dispatch(Message msg) {
        sendMessage(msg);
    }

    public void sendEmptyMessage(int id) {
        sendMessage(id);
    }

    public void sendMessageWithArgs(int id, int arg1, int arg2, Object obj) {
        MessageDispatcher d = getDispatcher();
        if (d != null) {
            d.sendMessage(id, arg1, arg2, obj);
        }
    }

    public Object sendMessageSync(int id) {
        MessageDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(id);
    }

    public Object sendMessageSync(int id, Object obj) {
        MessageDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(id, obj);
    }

    public Object sendMessageSync(Message msg) {
        MessageDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(msg);
    }

    /**
     * The synonyms from here on all forward to sendMessageSync and share its null result before
     * init.
     */
    public Object sendEmptyMessageSync(int id) {
        return sendMessageSync(id);
    }

    public Object sendMessageForResult(int id) {
        return sendMessageSync(id);
    }

    public Object sendMessageForResult(Message msg) {
        return sendMessageSync(msg);
    }

    public Object getMessageValue(int id) {
        return sendMessageSync(id);
    }

    /** A property some controller answers for the id (a sync message). */
    public Object getProperty(int id) {
        return sendMessageSync(id);
    }
}
