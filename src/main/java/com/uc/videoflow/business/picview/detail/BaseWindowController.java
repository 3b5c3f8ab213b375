package com.uc.videoflow.business.picview.detail;

import android.os.Message;

import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowEventListener;
import com.uc.framework.WindowManager;
import com.uc.framework.controller.BaseController;
import com.uc.framework.core.Environment;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

/**
 * Base of the picture viewer's message handlers. They open their windows through callbacks (the
 * framework's window manager) and report to the dispatcher that created them.
 */
public abstract class BaseWindowController extends BaseController implements EventListener, WindowEventListener, com.uc.framework.WindowCallback {
    protected final WindowManager callbacks;
    protected final UiListener dispatcher;

    public BaseWindowController(Environment environment, UiListener dispatcher) {
        super(environment);
        this.callbacks = windowManager;
        this.dispatcher = dispatcher;
    }

    /**
     * Answers a synchronous query; the handlers answer in queryMessage.
     */
    public Object parseMessage(Message message) {
        return queryMessage(message);
    }

    /**
     * The commands of the picture windows that the handler leaves: 305, a window's back arrow,
     * closes the picture window on top (one that already left on it closes nothing more).
     */
    public boolean onCommand(int command, EventMessage params, EventMessage result) {
        AbstractWindow top = windowManager.getCurrentWindow();
        if (command == 305 && top instanceof PicViewWindow) {
            windowManager.removeWindow(top, true);
            return true;
        }
        return false;
    }

    /** A picture window's menu item was taken: its menu panel (202, 203) closes. */
    @Override
    public void sendAction(int panelId) {
        android.view.View panel = windowManager.findPanel(panelId);
        if (panel != null) {
            windowManager.hidePanel(panel);
        }
    }

    @Override
    public void notifyAction(int panelId) {
        sendAction(panelId);
    }

    /**
     * A request that carries its values in an event message (share a picture).
     */
    public void handleEvent(EventMessage payload) {
    }
}
