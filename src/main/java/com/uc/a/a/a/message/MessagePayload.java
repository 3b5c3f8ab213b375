/*
 * Carries one message's values to a MessageCallback. dispatch puts the payload in the message's
 * obj and sends a copy to the listener's main-thread handler. The source and result fields are
 * package-private and are read by CallbackHandler for code 3.
 */
package com.uc.a.a.a.message;

import android.os.Message;

import com.uc.feed.sdk.core.data.load.LoadResult;
import com.uc.feed.data.ItemLists;

import java.util.List;
import java.util.Map;

public final class MessagePayload {

   public Object data;
   public Map extras;
   public List list;
   public MessageCallback listener;
   public long requestId;
   LoadResult source;
   ItemLists result;

   public MessagePayload() {
   }

   public final void dispatch(Message message) {
      // Nothing is sent when either the listener or the message is null.
      if(this.listener != null && message != null) {
         message.obj = this;
         MessageCallback callback = this.listener;
         if(message != null) {
            // A copy is sent, so the caller's own message is never queued and stays free for
            // reuse.
            Message copy = Message.obtain(message);
            callback.handler.sendMessage(copy);
         }

      }
   }
}
