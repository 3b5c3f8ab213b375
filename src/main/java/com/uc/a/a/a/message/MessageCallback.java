/*
 * Turns result messages into calls to overridable hooks, each of which does nothing by default.
 * Each instance builds its own handler on the main looper, so every hook runs on the main thread
 * whichever thread sends the message. handleMessage picks the hook by the message's what code and
 * reads its argument from a MessagePayload in obj. Codes that are not listed are dropped.
 */
package com.uc.a.a.a.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.feed.sdk.core.data.load.LoadResult;
import com.uc.feed.data.ItemLists;

import java.util.List;
import java.util.Map;

/**
 * Receives result messages on the main thread and forwards them to the callback methods.
 */
public abstract class MessageCallback {

   /**
    * MessagePayload.dispatch sends its message copies to this handler.
    */
   CallbackHandler handler;

   public MessageCallback() {
      // The handler is bound to the main looper, not the looper of the constructing thread, so a
      // callback may be built on a worker thread.
      this.handler = new MessageCallback.CallbackHandler(Looper.getMainLooper(), this);
   }

   /**
    * Called when data from source is loaded. (The empty implementation)
    */
   public void onLoadResult(LoadResult result, Map extras) {
   }

   /**
    * Called when a message carries no source, only a result. (The empty implementation)
    */
   public void onFailure(ItemLists result) {
   }


   public void onExtras(Map extras) {
   }


   public void onStateChanged(boolean newState) {
   }

   /**
    * Called with the list of messages 5, 10 and 11, and after {@link #onListLoaded(List)}. (The empty implementation)
    */
   public void onItemsChanged(List items) {
   }

   public void onListLoaded(List items) {
   }

   public void onListUpdated(List items) {
   }


   final class CallbackHandler extends Handler {

      private MessageCallback target;

      public CallbackHandler(Looper looper, MessageCallback target) {
         super(looper);
         this.target = target;
      }

      @Override
      public final void handleMessage(Message msg) {
         switch(msg.what) {
            // A code 3 payload with a null source goes to onFailure with its result; otherwise
            // onLoadResult gets the source and the extras.
            case 3:
               MessagePayload resultPayload = (MessagePayload)msg.obj;
               if(resultPayload.source == null) {
                  this.target.onFailure(resultPayload.result);
                  return;
               }
               this.target.onLoadResult(resultPayload.source, resultPayload.extras);
               return;
            case 4:
               MessagePayload extrasPayload = (MessagePayload)msg.obj;
               this.target.onExtras(extrasPayload.extras);
               return;

            case 6:
               MessagePayload loadedPayload = (MessagePayload)msg.obj;
               // For code 6 a subclass gets two calls with the same list, first onListLoaded and
               // then onItemsChanged.
               this.target.onListLoaded((List)loadedPayload.data);
               // falls through to onItemsChanged
            case 5:
            case 10:
            case 11:
               MessagePayload changedPayload = (MessagePayload)msg.obj;
               this.target.onItemsChanged((List)changedPayload.data);
               return;
            // These codes are taken without calling any hook.
            case 12:
            case 13:
            case 19:
            case 40:
               Object payload = msg.obj;
               return;

            case 35:
               MessagePayload updatedPayload = (MessagePayload)msg.obj;
               MessageCallback updateTarget = this.target;
               List updatedList = (List) updatedPayload.data;
               updateTarget.onListUpdated(updatedList);
               return;

            case 38:
               MessagePayload statePayload = (MessagePayload)msg.obj;
               MessageCallback stateTarget = this.target;
               // The data must be a Boolean: any other type throws ClassCastException, and null
               // throws NullPointerException.
               boolean newState = ((Boolean)statePayload.data).booleanValue();
               stateTarget.onStateChanged(newState);
               return;

            case 36:
            case 37:
            case 39:
               ((Boolean)((MessagePayload)msg.obj).data).booleanValue();
               return;

         }
      }
   }
}
