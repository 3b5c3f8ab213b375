/*
 * Completion callback for removing a favorite. Success only posts FAVORITE_CHANGED through the
 * CommentWindow's dispatcher, with no tip. Failure shows the delete-failure tip and sends nothing.
 */
package com.uc.videoflow.business.comment2;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteDeleteCallback implements Callbacks.Callback {
  final CommentWindow outer;
  
  FavoriteDeleteCallback(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void onResult(boolean result, Object data) {
    if (result) {
      outer.mDispatcher.sendMessageDelayed(MessageIds.FAVORITE_CHANGED, 0L);
    } else {
      TipManager.getInstance().show(ThemeUtil.getString(R.string.favorite_delete_tips_fail), 0);
    }
  }
}
