package com.uc.videoflow.loader;

import android.os.Message;

import com.uc.framework.LoadUrlParams;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.framework.core.MessageDispatcher;

/**
 * One request to load a url through the dispatcher. {@link #load} sends MSG_LOAD_URL after the
 * params' delay; {@link #handle} takes the urls that are no web page (the in-app "infoflow:"
 * links) before a web window is opened for them.
 */
public class UrlLoadRequest {
    private static final String INFOFLOW_LINK_PREFIX = "infoflow:";

    private final MessageDispatcher dispatcher;

    public UrlLoadRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void load(LoadUrlParams params) {
        if (params == null || params.url == null || params.url.length() == 0) {
            return;
        }
        Message message = Message.obtain();
        message.what = MessageIds.MSG_LOAD_URL;
        message.obj = params;
        dispatcher.sendMessage(message, Math.max(0L, params.delayTime));
    }

    /** Returns true when the url was handed on here, so no web window is to be opened for it. */
    public boolean handle(OpenUrlParams params) {
        if (params == null || params.url == null || !params.url.startsWith(INFOFLOW_LINK_PREFIX)) {
            return false;
        }
        Message message = Message.obtain();
        message.what = MessageIds.MSG_OPEN_INFOFLOW_LINK;
        message.obj = params.url;
        dispatcher.sendMessage(message, 0L);
        return true;
    }
}
