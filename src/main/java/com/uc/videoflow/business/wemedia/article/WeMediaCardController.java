/*
 * Controller for the standalone WeMediaCard views that the page controller creates for kind-2
 * articles. Message 12 is consumed, and message 49 removes the carried card from the page model's
 * listeners. Every other id goes to the parent dispatcher.
 */
package com.uc.videoflow.business.wemedia.article;

import android.content.Context;

import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.callback.UiCallback;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia2.WemediaManager;
import com.uc.videoflow.business.channel.titlebar.WeMediaCard;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.data.ServiceLocator;

public final class WeMediaCardController extends BaseController {
    /**
     * The page controller registers cards on this same field, so message 49 removes the listener
     * from the model those cards were added to.
     */
    WemediaManager cache = ServiceLocator.Holder.getInstance().getPageModel();

    public WeMediaCardController(Context context, EventListener eventDispatcher, WindowStack window, UiEnvironment environment, UiCallback callback) {
        super(context, eventDispatcher, window, environment, callback);
    }

    @Override
    public final boolean handleMessage(int msgId, EventMessage message, EventMessage result) {
        boolean handled;

        switch (msgId) {
            case 12:
                message.get(EventKeys.KEY_CARD);
                handled = true;
                break;
            case 49:
                WeMediaCard card = (WeMediaCard) message.get(EventKeys.KEY_CARD);
                // The card comes from the message itself, not from a map, so the message must
                // carry it.
                cache.removeListener(card);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        if (handled) {
            return true;
        } else {
            return eventDispatcher.handleEvent(msgId, message, result);
        }
    }
}
