/*
 * Routes framework messages and events for the picture viewer to one of two handlers, creating
 * each one lazily the first time a message id it owns arrives. Both handleMessage and parseMessage
 * find the handler by message id through getHandler. Ids matched by neither table are dropped, and
 * parseMessage then returns null. Events fan out only to handlers that already exist, so a handler
 * that never received a message never sees events.
 */
package com.uc.videoflow.business.picview;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.controller.BaseController;
import com.uc.framework.controller.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.videoflow.business.picview.detail.BaseWindowController;
import com.uc.videoflow.business.picview.detail.PicViewPresenter;

public final class PicViewMessageDispatcher extends BaseController {
    /**
     * Ids routed to the page presenter; getHandler checks this table before the share table, so an
     * id that appears in both goes to the presenter.
     */
    int[] pageMessageIds = new int[]{MessageIds.MSG_PIC_VIEW_OPEN, MessageIds.MSG_PIC_VIEW_SHOW, MessageIds.MSG_PIC_VIEW_ARTICLE, MessageIds.MSG_PIC_VIEW_SHOW, MessageIds.MSG_PIC_VIEW_QUERY, MessageIds.MSG_PIC_VIEW_CLOSE, MessageIds.SHOW_GALLERY_HINT};
    int[] shareMessageIds = new int[]{MessageIds.MSG_OPEN_PIC_VIEWER};
    private PicViewOpenHandler shareHandler;
    private PicViewPresenter pageHandler;

    public PicViewMessageDispatcher(ControllerEnvironment environment) {
        super(environment);
    }

    @Override
    public final void handleMessage(Message message) {
        BaseWindowController handler = getHandler(message.what);
        if (handler != null)
            handler.handleMessage(message);
    }

    @Override
    public final Object parseMessage(Message message) {
        BaseWindowController handler = getHandler(message.what);
        if (handler != null)
            return handler.parseMessage(message);
        return null;
    }

    @Override
    public final void onDispatchEvent(DispatchEvent event) {
        if (this.pageHandler != null)
            this.pageHandler.onDispatchEvent(event);
        if (this.shareHandler != null)
            this.shareHandler.onDispatchEvent(event);
    }

    /**
     * Scans both tables in order. The matching handler is built on first use, with this dispatcher
     * as its listener, and cached in its field for later messages; an unknown id yields null.
     */
    private BaseWindowController getHandler(int messageId) {
        int i = 0;
        int pageCount = this.pageMessageIds.length;
        for (int k = 0; k < pageCount; k++)
            if (this.pageMessageIds[k] == messageId) {
                if (this.pageHandler == null)
                    this.pageHandler = new PicViewPresenter(this.environment, this);
                return this.pageHandler;
            }
        int shareCount = this.shareMessageIds.length;
        while (i < shareCount) {
            if (this.shareMessageIds[i] == messageId) {
                if (this.shareHandler == null)
                    this.shareHandler = new PicViewOpenHandler(this.environment, this);
                return this.shareHandler;
            }
            i++;
        }
        return null;
    }
}
