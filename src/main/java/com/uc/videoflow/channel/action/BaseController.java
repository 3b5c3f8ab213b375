package com.uc.videoflow.channel.action;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.ui.widget.contextmenu.ContextMenuItem;

import java.util.ArrayList;

/**
 * Window callbacks for the channel controllers that push windows of their own. Every callback
 * does nothing here; subclasses override the ones they need.
 */
public abstract class BaseController implements WindowCallbacks {

    public ArrayList getSelectedChannels() {
        return null;
    }

    public Object getCommandResult(Message message) {
        return null;
    }

    public void handleMessage(Message message) {
    }

    public void onContextMenuItem(ContextMenuItem menuItem, Object data) {
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte state) {
    }

    @Override
    public boolean onWindowKey(AbstractWindow window, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public void hideCurrentChannel(boolean animated) {
    }

    public View getWindowView(View view) {
        return null;
    }

    public void onBackPressed() {
    }

    /** The app went to the foreground (true) or the background. */
    public void onForegroundChanged(boolean foreground) {
    }

    /** An event answered by a callback the controller handed out; true when taken. */
    public boolean handleCallbackEvent(int id, com.uc.videoflow.base.event.EventMessage msg, com.uc.videoflow.base.event.EventMessage result) {
        return false;
    }
}
