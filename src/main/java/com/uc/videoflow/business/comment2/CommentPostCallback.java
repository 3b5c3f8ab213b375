/*
 * Handles the server's answer to a comment posted from a CommentInputDialog. Success dismisses
 * that dialog, shows a tip and reloads the owner's comment page so the new comment appears.
 * Failure only shows a tip and leaves the dialog open with the typed text, so the user can send
 * again.
 */
package com.uc.videoflow.business.comment2;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.videoflow.R;

/** The answer to a posted comment: on success the input closes and the comment page reloads to show it. */
final class CommentPostCallback implements RequestOptions {
    private final CommentWindow owner;
    private final CommentInputDialog input;

    CommentPostCallback(CommentWindow owner, CommentInputDialog input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onSuccess(Response response) {
        input.dismiss();
        TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.comment_send_success), 0);
        owner.reloadCommentPage();
    }

    @Override
    public void onError(RequestError error) {
        TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.comment_send_failed), 0);
    }
}
