/*
 * Ties a SubscribeDialog's interactions back to the WemediaFollowHandler that opened it, holding
 * only that reference.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.videoflow.business.overlay.SubscribeDialog;

// 弹窗交互监听
final class SubscribeDialogListener implements SubscribeDialog.DialogListener {
    final WemediaFollowHandler owner;

    SubscribeDialogListener(WemediaFollowHandler handler) {
        owner = handler;
    }
}
