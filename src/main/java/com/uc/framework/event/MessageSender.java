/*
 * Routes framework messages by id to one MessageHandler: a handler set through registerHandler
 * wins, otherwise the controller registry picks the bound controller. Every asynchronous overload
 * ends in sendMessage(Message, long), which queues a copy on the main-thread scheduler, whose
 * handleMessage calls deliver. Every synchronous overload ends in sendMessageSync(Message), which
 * returns the target's queryMessage answer on the caller's thread. Ids with no target are dropped,
 * and the sync forms then answer null.
 */
package com.uc.framework.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.core.MessageHandler;

/**
 * Sends framework messages (MessageIds) to the controller registered for the id: the plain forms
 * post the message to the main thread and the controller's handleMessage runs there; the sync
 * forms call the controller's queryMessage at once and return its answer. A message with no
 * registered controller is dropped (sync forms answer null).
 *
 * <p>The program names this sender in several ways (MessageDispatcher, FrameworkDispatcher,
 * UiDispatcher, MessageSender); those are subclasses of this one, and the one instance the
 * framework creates is a {@link com.uc.framework.core.MessageDispatcher}.
 */
public class MessageSender {
    /** Routing table; set by the controller init task. */
    public ControllerRegistry controllerRegistry;
    /** Main-thread handler the asynchronous forms post to. */
    public final Handler scheduler;

    public MessageSender() {
        // Bound to the main looper, so queued messages run on the main thread whatever thread sent
        // them; delivery goes back through deliver.
        this.scheduler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                deliver(msg);
            }
        };
    }

    /** Controllers that registered themselves for a message id (registerMessage). */
    private final SparseArray<MessageHandler> registered = new SparseArray<MessageHandler>();

    /**
     * One handler per id: registering an id again replaces the earlier handler, and a registered
     * handler takes precedence over the registry's binding (see target).
     */
    public void registerHandler(int id, MessageHandler handler) {
        synchronized (this.registered) {
            this.registered.put(id, handler);
        }
    }

    /**
     * Own registrations are checked under the lock; the registry lookup runs outside it and may
     * create the bound controller on the calling thread. Null when neither knows the id or the
     * registry is not set yet.
     */
    private MessageHandler target(int id) {
        synchronized (this.registered) {
            MessageHandler own = this.registered.get(id);
            if (own != null) {
                return own;
            }
        }
        ControllerRegistry registry = this.controllerRegistry;
        return registry == null ? null : registry.getMessageController(id);
    }

    /** Runs the message on the controller registered for it, on the calling thread. */
    public void deliver(Message msg) {
        // The target is resolved when the message runs, so a handler registered after sending but
        // before running receives it.
        MessageHandler controller = target(msg.what);
        if (controller != null) {
            controller.handleMessage(msg);
        }
    }

    /**
     * Takes a Message from Android's pool; unset fields stay 0 or null, e.g. build(7, 0, 0, null)
     * carries only what = 7.
     */
    private static Message build(int id, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = id;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    // ---- asynchronous ----

    public void sendMessage(Message msg) {
        sendMessage(msg, 0L);
    }

    public void sendMessage(Message msg, long delayMillis) {
        // The caller's own Message is never queued, so it stays free to be reused or sent again;
        // the queue owns the copy.
        Message copy = Message.obtain(msg);
        // A delay of 0 still queues: the controller runs after the current main-thread work, never
        // inside this call.
        this.scheduler.sendMessageDelayed(copy, delayMillis);
    }

    public void sendMessage(int id) {
        sendMessage(build(id, 0, 0, null), 0L);
    }

    public void sendMessage(int id, Object obj) {
        sendMessage(build(id, 0, 0, obj), 0L);
    }

    public void sendMessage(int id, int arg1, int arg2) {
        sendMessage(build(id, arg1, arg2, null), 0L);
    }

    public void sendMessage(int id, int arg1, int arg2, Object obj) {
        sendMessage(build(id, arg1, arg2, obj), 0L);
    }

    /**
     * Java picks this overload for sendMessage(id, 300): an int widens to long before it would box
     * to Object, so 300 is a delay in milliseconds; pass Integer.valueOf(300) to send it as obj.
     */
    public void sendMessage(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void sendMessageWithArgs(int id, int arg1, int arg2, Object obj) {
        sendMessage(id, arg1, arg2, obj);
    }

    public void sendMessageById(int id) {
        sendMessage(id);
    }

    public void sendObjectMessage(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendEmptyMessage(int id) {
        sendMessage(id);
    }

    public void sendEmptyMessageDelayed(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void sendMessageDelayed(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        sendMessage(msg, delayMillis);
    }

    public void sendMessageDelayed(int id, Object obj, long delayMillis) {
        sendMessage(build(id, 0, 0, obj), delayMillis);
    }

    public void postMessage(Message msg) {
        sendMessage(msg, 0L);
    }

    public void postMessage(Message msg, long delayMillis) {
        sendMessage(msg, delayMillis);
    }

    public void sendMessageDelayed(int id, int arg1, int arg2, long delayMillis) {
        sendMessage(build(id, arg1, arg2, null), delayMillis);
    }

    public void postMessage(int id) {
        sendMessage(id);
    }

    public void postMessage(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void postEmpty(int id) {
        sendMessage(id);
    }

    public void postWithArgs(int id, int arg1, int arg2, Object obj) {
        sendMessage(id, arg1, arg2, obj);
    }

    /**
     * Despite the name this queues like sendMessage; the answer-returning form is
     * dispatchMessageSync.
     */
    public void dispatchMessage(Message msg) {
        sendMessage(msg, 0L);
    }

    public void postEmpty(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void sendEmptyMessage(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void dispatchMessage(Message msg, long delayMillis) {
        sendMessage(msg, delayMillis);
    }

    public void sendMessageById(int id, long delayMillis) {
        sendMessage(build(id, 0, 0, null), delayMillis);
    }

    public void sendObjectMessage(int id, int arg1, int arg2, Object obj) {
        sendMessage(id, arg1, arg2, obj);
    }

    // ---- synchronous: the controller's answer is returned ----

    public Object sendMessageSync(Message msg) {
        // Calls queryMessage directly on the calling thread with no posting, so the answer is
        // ready on return.
        MessageHandler controller = target(msg.what);
        return controller == null ? null : controller.queryMessage(msg);
    }

    public Object sendMessageSync(int id) {
        return sendMessageSync(build(id, 0, 0, null));
    }

    public Object sendMessageSync(int id, Object obj) {
        return sendMessageSync(build(id, 0, 0, obj));
    }

    public Object sendMessageSync(int id, int arg1, int arg2, Object obj) {
        return sendMessageSync(build(id, arg1, arg2, obj));
    }

    public Object sendEmptyMessageSync(int id) {
        return sendMessageSync(id);
    }

    public Object sendMessageSyncForResult(Message msg) {
        return sendMessageSync(msg);
    }

    public Object sendMessageForResult(Message msg) {
        return sendMessageSync(msg);
    }

    public Object sendMessageForResult(int id) {
        return sendMessageSync(id);
    }

    public Object sendMessageForResult(int id, Object obj) {
        return sendMessageSync(id, obj);
    }

    public Object querySync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object querySync(int id) {
        return sendMessageSync(id);
    }

    public Object querySync(int id, Object obj) {
        return sendMessageSync(id, obj);
    }

    public Object dispatchSync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object dispatchSync(int id) {
        return sendMessageSync(id);
    }

    public Object dispatchSync(int id, Object obj) {
        return sendMessageSync(id, obj);
    }

    public Object dispatchMessageSync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object dispatchMessageSync(int id, int arg1, int arg2, Object obj) {
        // Packs all four fields, e.g. (id, 1, 2, obj) gives arg1 = 1 and arg2 = 2, then answers as
        // sendMessageSync.
        return dispatchMessageSync(build(id, arg1, arg2, obj));
    }

    public Object getValue(int id) {
        return sendMessageSync(id);
    }

    public Object getValue(int id, Object obj) {
        return sendMessageSync(id, obj);
    }

    public Object getMessageValue(int id) {
        return sendMessageSync(id);
    }
}
