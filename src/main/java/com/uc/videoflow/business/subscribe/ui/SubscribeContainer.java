/*
 * Controller built on BaseController that passes its context, listener, window host and the two
 * extra objects straight to the superclass; its handleEvent returns false for every event, so it
 * consumes none.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;

import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowHost;
import com.uc.framework.ui.panel.PanelHost;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.subscribe.widget.SubscribeButton;

public final class SubscribeContainer extends BaseController {
    public SubscribeButton dataModel;
    /**
     * Fetched from the ServiceLocator singleton's getUserInfo once, when the container is
     * constructed.
     */
    public SubscribeManager theme = ServiceLocator.Holder.getInstance().getUserInfo();

    public SubscribeContainer(Context context, EventListener eventListener, WindowHost windowHost, Object uiEnvironment, Object panelHost) {
        super(context, eventListener, windowHost, uiEnvironment, panelHost);
    }

    @Override
    public final boolean handleEvent(int event, EventMessage eventMessage, EventMessage eventMessage2) {
        return false;
    }
}
