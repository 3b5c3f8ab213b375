/*
 * Lazily builds one channel edit window and relays its events upward. Event 202 with a message is
 * re-sent to the parent listener as event 278. Every other id goes to the parent unchanged, and
 * the parent's result is returned.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;

import com.uc.framework.WindowManager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.channeledit.ChannelEditWindow;

public final class ChannelEditController extends BaseController implements EventListener {
    private final Context mContext;
    private final EventListener parentListener;
    final WindowManager windowManager;
    private ChannelEditWindow channelEditView;

    public ChannelEditController(Context context, WindowManager wmgr, EventListener parent) {
        this.mContext = context;
        this.parentListener = parent;
        this.windowManager = wmgr;
    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage extraMsg) {
        boolean handled = true;
        switch (id) {
            // A null message is dropped but still counts as handled, so the parent never sees that
            // event.
            case 202:
                if (msg != null) {
                    this.parentListener.handleEvent(278, msg, null);
                }
                break;
            default:
                return this.parentListener.handleEvent(id, msg, extraMsg);
        }
        return handled;
    }

    public final ChannelEditWindow getChannelEditView() {
        // The window is built on the first call and reused after that; this controller is passed
        // as both its second and third arguments.
        if (this.channelEditView == null) {
            this.channelEditView = new ChannelEditWindow(this.mContext, this, this);
        }

        return this.channelEditView;
    }
}
