package com.uc.framework.core;

import android.content.Context;
import android.os.Message;

import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowManager;
import com.uc.framework.event.UiListener;

/**
 * Base of the controllers. A controller gets messages from the dispatcher ({@link #handleMessage},
 * and {@link #queryMessage} for the sync forms), events from the EventDispatcher (the UiListener
 * callbacks) and the state changes and keys of the windows it shows (WindowCallbacks). It reaches
 * the framework through the environment's dispatcher and window manager, under each field name
 * the controllers use.
 */
public abstract class AbstractController implements MessageHandler, UiListener, WindowCallbacks {
    /** The environment the controller was created with (the start creates one ActivityEnvironment). */
    public FrameworkEnvironment environment;
    public FrameworkEnvironment mEnvironment;
    public Context mContext;
    public MessageDispatcher mDispatcher;
    public MessageDispatcher dispatcher;
    public MessageDispatcher messageDispatcher;
    public MessageDispatcher mMessageDispatcher;
    /** Same as {@link #dispatcher}. */
    public MessageDispatcher messenger;
    public WindowManager windowManager;
    public WindowManager mWindowManager;
    public WindowManager mWindowMgr;
    public WindowManager windowStack;
    /** The soft keyboard of the activity. */
    public com.uc.framework.ImeHelper mInputManager;

    /** The environment may be null here; the controller is then set up later by {@link #init}. */
    public AbstractController(Environment environment) {
        if (environment != null) {
            init(environment);
        }
    }

    /** Takes the context, dispatcher and window manager from the environment. */
    public void init(Environment environment) {
        this.environment = (FrameworkEnvironment) environment;
        this.mEnvironment = this.environment;
        this.mContext = environment.mContext;
        this.mDispatcher = environment.dispatcher;
        this.dispatcher = environment.dispatcher;
        this.messageDispatcher = environment.dispatcher;
        this.mMessageDispatcher = environment.dispatcher;
        this.messenger = environment.dispatcher;
        this.windowManager = environment.windowController;
        this.mWindowManager = environment.windowController;
        this.mWindowMgr = environment.windowController;
        this.windowStack = environment.windowController;
        this.mInputManager = new com.uc.framework.ImeHelper(environment.activity != null ? environment.activity : environment.mContext);
    }

    /** Routes the message id to this controller, in addition to the registry's bindings. */
    public void registerMessage(int id) {
        this.mDispatcher.registerHandler(id, this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Answer to a sync message; by default {@link #handleMessageSync}. */
    @Override
    public Object queryMessage(Message msg) {
        return handleMessageSync(msg);
    }

    /**
     * Runs a sync message. Controllers name their sync handler in several ways (see
     * {@link #SYNC_HANDLERS}); the one the controller implements answers. A controller with none
     * handles the message as a plain one and answers null.
     */
    public Object handleMessageSync(Message msg) {
        java.lang.reflect.Method handler = syncHandler(getClass());
        if (handler != null) {
            try {
                return handler.invoke(this, msg);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        handleMessage(msg);
        return null;
    }

    /** The names the controllers give their sync-message handler. */
    static final String[] SYNC_HANDLERS = {"handleSyncMessage", "handleQuery", "handleRequest", "handleCommand",
            "processMessage", "parseMessage", "queryState", "createWindow", "createView", "isDownloading", "dispatchMessage"};
    private static final java.util.Map<Class<?>, Object> SYNC_HANDLER_CACHE = new java.util.concurrent.ConcurrentHashMap<Class<?>, Object>();

    private static java.lang.reflect.Method syncHandler(Class<?> cls) {
        Object cached = SYNC_HANDLER_CACHE.get(cls);
        if (cached == null) {
            cached = Boolean.FALSE;
            for (String name : SYNC_HANDLERS) {
                try {
                    java.lang.reflect.Method m = cls.getMethod(name, Message.class);
                    Class<?> owner = m.getDeclaringClass();
                    if (m.getReturnType() == Object.class && owner != AbstractController.class
                            && !owner.getName().startsWith("com.uc.framework.")) {
                        m.setAccessible(true);
                        cached = m;
                        break;
                    }
                } catch (NoSuchMethodException e) {
                    // not this name
                }
            }
            SYNC_HANDLER_CACHE.put(cls, cached);
        }
        return cached instanceof java.lang.reflect.Method ? (java.lang.reflect.Method) cached : null;
    }

    // Sync-message handlers under the names the controllers use (see handleMessageSync).

    public Object handleSyncMessage(Message msg) {
        return null;
    }

    public Object handleQuery(Message msg) {
        return null;
    }

    public Object handleRequest(Message msg) {
        return null;
    }

    public Object handleCommand(Message msg) {
        return null;
    }

    public Object processMessage(Message msg) {
        return null;
    }

    public Object parseMessage(Message msg) {
        return null;
    }

    public Object queryState(Message msg) {
        return null;
    }

    public Object createWindow(Message msg) {
        return null;
    }

    public Object createView(Message msg) {
        return null;
    }

    public Object isDownloading(Message msg) {
        return null;
    }

    // Notifications a controller may take (the framework calls the window ones, see WindowCallbacks).

    public void onPause() {
    }

    public void onPageShow() {
    }

    public void onBecomeVisible() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onForegroundChanged(boolean foreground) {
    }

    public void onWindowActiveChanged(boolean active) {
    }

    public void onContextMenuItemSelected(com.uc.framework.ui.widget.contextmenu.ContextMenuItem item, Object data) {
    }

    /** Closes what the controller shows. */
    public void finish(boolean animated) {
    }

    public boolean handleCallbackEvent(int id, com.uc.videoflow.base.event.EventMessage msg, com.uc.videoflow.base.event.EventMessage result) {
        return false;
    }

    public boolean onGuideEvent(int id, com.uc.videoflow.base.event.EventMessage msg, com.uc.videoflow.base.event.EventMessage result) {
        return false;
    }

    public void sendMessage(Message msg) {
        this.mDispatcher.sendMessage(msg);
    }

    public void sendMessage(int id) {
        this.mDispatcher.sendMessage(id);
    }

    public void sendMessage(int id, Object obj) {
        this.mDispatcher.sendMessage(id, obj);
    }

    public void sendMessage(int id, int arg1, int arg2, Object obj) {
        this.mDispatcher.sendMessage(id, arg1, arg2, obj);
    }

    public Object sendMessageSync(int id, Object obj) {
        return this.mDispatcher.sendMessageSync(id, obj);
    }

    public Object sendMessageSync(int id) {
        return this.mDispatcher.sendMessageSync(id);
    }

    public Object sendMessageSync(Message msg) {
        return this.mDispatcher.sendMessageSync(msg);
    }

    /** Back pressed; not handled by default. */
    protected boolean handleBackKey() {
        return false;
    }

    /** The release of the back key on a window of this controller goes to {@link #handleBackKey()}. */
    @Override
    public boolean handleBackKey(com.uc.framework.AbstractWindow window, int keyCode, android.view.KeyEvent event) {
        return keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP && handleBackKey();
    }

    /** Whether back is held back by this controller; none is by default. */
    protected boolean isBackBlocked() {
        return false;
    }

    public void onDestroy() {
    }
}
