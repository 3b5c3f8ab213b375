/*
 * Turns a tap on the card's share icon into event 249 for the parent listener, carrying the card's
 * item. The pooled message is recycled once the call returns.
 */
package com.uc.videoflow.business.comment;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class ShareClickListener
  implements View.OnClickListener
{
  final CommentCard owner;

  ShareClickListener(CommentCard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    EventMessage message = EventMessage.obtain();
    message.put(EventKeys.KEY_ITEM, this.owner.item);
    this.owner.parentListener.handleEvent(249, message, null);
    message.recycle();
  }
}
