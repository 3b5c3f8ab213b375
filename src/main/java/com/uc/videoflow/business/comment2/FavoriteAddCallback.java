/*
 * Completion callback for adding a favorite. On success it shows the add tip and posts
 * FAVORITE_CHANGED through the CommentWindow's dispatcher with a zero delay. On failure it only
 * shows the failure tip and sends nothing.
 */
package com.uc.videoflow.business.comment2;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.favorite.Callbacks;

final class FavoriteAddCallback implements Callbacks.Callback {
  final CommentWindow outer;
  
  FavoriteAddCallback(CommentWindow outer) {
    this.outer = outer;
  }
  
  @Override
  public final void onResult(boolean result, Object data) {
    if (result) {
      TipManager.getInstance().show(ThemeUtil.getString(R.string.favorite_add_tips), 0);
      outer.mDispatcher.sendMessageDelayed(MessageIds.FAVORITE_CHANGED, 0L);
    } else {
      TipManager.getInstance().show(ThemeUtil.getString(R.string.favorite_add_tips_fail), 0);
    }
  }
}
