/*
 * Receives the order-state result, stores the state in preferences when it is 0 to 3, and passes
 * the bundle on to the wrapped ErrorPanel. It then broadcasts NOTIFY_FREE_FLOW_STATE_CHANGED so
 * listeners reread the stored state. The -1 that OrderStateListener sends for a network error or a
 * bad body is forwarded, but it is neither stored nor broadcast.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.assistant.ResultBundle;
import com.uc.base.util.assistant.ResultCallback;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;

final class OrderStateCallback2 implements ResultCallback {
    final UnicomController controller;
    final ErrorPanel callback;

    OrderStateCallback2(UnicomController controller, ErrorPanel callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onResult(ResultBundle result) {
        // Only the states 0 to 3 are stored.
        boolean stateChanged = false;
        if (result != null) {
            Object stateObject = result.get(0);
            if (stateObject instanceof Integer) {
                int state = ((Integer)stateObject).intValue();
                boolean isLegalValue = 0 == state || 1 == state || 2 == state || 3 == state;
                // This is set for every legal value, even one equal to what is already stored, so
                // the event fires on each accepted result.
                stateChanged = isLegalValue;
                if (isLegalValue) {
                    PrefsStore.setIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", state);
                }
            }
        }

        if (callback != null) {
            callback.onResult(result);
        }

        // The event comes after the callback, so the ErrorPanel has seen the result before other
        // listeners react.
        if (stateChanged) {
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.NOTIFY_FREE_FLOW_STATE_CHANGED));
        }
    }
}
