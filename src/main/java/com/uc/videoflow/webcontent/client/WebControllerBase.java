package com.uc.videoflow.webcontent.client;

import android.os.Message;
import android.view.KeyEvent;

import java.util.HashMap;

import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.MessageDispatcher;
import com.uc.framework.core.WindowContext;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.framework.MessageIds;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;

/**
 * Base of the controllers that show web pages: it keeps the window context's dispatcher and a
 * panel manager, answers sync messages through handleMessageSync, sends late JS answers
 * (JS_CALLBACK) and account scripts (MSG_EXECUTE_JS) to their page, and turns the back key into onBackKey.
 */
public abstract class WebControllerBase extends AbstractController {
    public final MessageDispatcher dispatcher;
    /** Panels (menus, share panel) of this controller's windows. */
    public final PanelManager panelManager = new PanelManager();

    public WebControllerBase(WindowContext windowContext) {
        super(windowContext);
        this.dispatcher = windowContext.dispatcher;
    }

    /** The web container of the page shown, or null. */
    public abstract SearchWebView getWebContainer();

    /** Answers a sync message; null when it is not handled. */
    public Object handleMessageSync(Message message) {
        return null;
    }

    @Override
    public Object queryMessage(Message message) {
        if (message.what == MessageIds.JS_CALLBACK) {
            if (message.obj instanceof JsCallbackResult) {
                BridgeSingleton.getInstance().deliver((JsCallbackResult) message.obj);
            }
            return null;
        }
        return handleMessageSync(message);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MessageIds.JS_CALLBACK && message.obj instanceof JsCallbackResult) {
            BridgeSingleton.getInstance().deliver((JsCallbackResult) message.obj);
        } else if (message.what == MessageIds.MSG_EXECUTE_JS && message.obj instanceof HashMap) {
            // a script for the page of one web view: {"js", "windowID"} from the account side
            HashMap<?, ?> params = (HashMap<?, ?>) message.obj;
            BridgeSingleton.getInstance().runScript(((Integer) params.get("windowID")).intValue(), (String) params.get("js"));
        }
    }

    /** The back key on a page; true when it was used. */
    protected boolean onBackKey() {
        return false;
    }

    /** The back button of a page's title bar. */
    public void onTitleBarBack() {
    }

    /** A window of this controller changed state. */
    public void onWindowStateChange(AbstractWindow window, byte state) {
    }

    /** Only the release of the back key counts. */
    public boolean handleBackKey(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackKey();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
