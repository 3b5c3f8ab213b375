package com.uc.videoflow.webcontent.browser;

import android.os.Message;
import android.view.KeyEvent;

import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.core.AbstractController;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.core.MessageDispatcher;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;

/**
 * Base of a controller whose windows show a web container: the environment's dispatcher and a
 * panel manager, sync messages through handleMessageSync, the back key and the window's back
 * button through handleBackKey and onBackButtonClick, and broadcast events through onNotify.
 */
public abstract class WebWindowController extends AbstractController {
    public final MessageDispatcher dispatcher;
    public final PanelManager panelManager = new PanelManager();

    public WebWindowController(Environment environment) {
        super(environment);
        this.dispatcher = environment.dispatcher;
    }

    /** The web container of the window shown, or null. */
    public abstract SearchWebView getWebWindow();

    public Object handleMessageSync(Message message) {
        return null;
    }

    @Override
    public Object queryMessage(Message message) {
        return handleMessageSync(message);
    }

    public void onBackButtonClick() {
    }

    public void onWindowStateChange(AbstractWindow window, byte state) {
    }

    public void onWindowExit(boolean immediately) {
    }

    public void onNotify(DispatchEvent event) {
    }

    @Override
    public void onNotification(DispatchEvent event) {
        onNotify(event);
    }

    /** Only the release of the back key counts. */
    public boolean handleBackKey(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return handleBackKey();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
