/*
 * Shows the subscribe dialog in the handler's context, wiring a SubscribeDialogListener to the
 * same handler, then sets a stored flag recording that the prompt was shown.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.overlay.SubscribeDialog;

final class ShowSubscribeDialogTask implements Runnable {
    final WemediaFollowHandler owner;

    ShowSubscribeDialogTask(WemediaFollowHandler handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        WemediaFollowHandler handler = owner;
        new SubscribeDialog(handler.mContext, new SubscribeDialogListener(handler)).dialog.show();

        // 标记已经提示弹出订阅信息
        PrefsStore.setBoolean("186009ADE60FBBEB19BAD03C2CE9FD56", true);
    }
}
