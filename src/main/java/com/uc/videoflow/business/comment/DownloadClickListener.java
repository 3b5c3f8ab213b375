/*
 * Turns a tap on the card's download icon into event 52 for the card's parent listener, with the
 * card's current item under the item key. The pooled message is recycled as soon as the call
 * returns.
 */
package com.uc.videoflow.business.comment;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class DownloadClickListener
  implements View.OnClickListener
{
  final CommentCard owner;

  DownloadClickListener(CommentCard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    EventMessage message = EventMessage.obtain();
    message.put(EventKeys.KEY_ITEM, this.owner.item);
    this.owner.parentListener.handleEvent(52, message, null);
    message.recycle();
  }
}
