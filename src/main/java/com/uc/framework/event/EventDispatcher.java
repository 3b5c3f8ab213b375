package com.uc.framework.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.uc.framework.core.ControllerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's one event bus. Listeners register for event ids; {@link #dispatch} hands an event
 * to each listener registered for its id and, once the controller registry is set, to the
 * controllers bound to the id (created on first use). Dispatch runs on the calling thread; the
 * delayed form posts to the main thread.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final SparseArray<List<UiListener>> listeners = new SparseArray<List<UiListener>>();
    private Handler mainHandler;
    /** Routes events to the controllers bound to them; set by the controller init task. */
    public ControllerRegistry controllerRegistry;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDispatcher() {
        return INSTANCE;
    }

    public void register(UiListener listener, int id) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            List<UiListener> list = this.listeners.get(id);
            if (list == null) {
                list = new ArrayList<UiListener>();
                this.listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void addListener(UiListener listener, int id) {
        register(listener, id);
    }

    public void unregister(UiListener listener, int id) {
        synchronized (this.listeners) {
            List<UiListener> list = this.listeners.get(id);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void removeListener(UiListener listener, int id) {
        unregister(listener, id);
    }

    public void dispatch(DispatchEvent event) {
        if (event == null) {
            return;
        }
        event.normalize();
        List<UiListener> copy;
        synchronized (this.listeners) {
            List<UiListener> list = this.listeners.get(event.id);
            copy = list == null ? new ArrayList<UiListener>() : new ArrayList<UiListener>(list);
        }
        for (UiListener l : copy) {
            UiListener.deliver(l, event);
        }
        ControllerRegistry registry = this.controllerRegistry;
        if (registry != null) {
            for (UiListener controller : registry.getEventControllers(event.id)) {
                if (!copy.contains(controller)) {
                    UiListener.deliver(controller, event);
                }
            }
        }
    }

    public void dispatchEvent(DispatchEvent event) {
        dispatch(event);
    }

    public void sendEvent(DispatchEvent event) {
        dispatch(event);
    }

    public void dispatchDelayed(final DispatchEvent event, long delayMillis) {
        synchronized (this) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        }, delayMillis);
    }
}
