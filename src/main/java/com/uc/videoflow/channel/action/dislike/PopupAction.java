/*
 * Default dislike action that shows a DislikePopup at the anchor rectangle, with the click
 * handling chosen by whether dislike reasons were given.
 */
package com.uc.videoflow.channel.action.dislike;

import android.graphics.Rect;
import android.view.View;

import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.popup.DislikePopup;

import java.util.List;

public final class PopupAction extends CardAction {
    /**
     * Shared with the click listeners, which mark it handled and hide it.
     */
    DislikePopup popupWindow;

    public PopupAction(CardConfig config) {
        super(config);
    }

    @Override
    public final void showDislike() {
        // Decide how to show popup according to dislike reasons
        if (this.dislikeReasons == null) {
            // Without reasons, the close click only animates the anchor view out and removes the
            // card by its id.
            Rect anchorRect = this.anchorRect;
            FeedItem itemData = this.itemData.item;
            View anchorView = this.anchorView;

            // Calling showDislike while the popup is showing closes it; otherwise a new popup
            // replaces the old reference.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow = new DislikePopup(this.mContext);
                popupWindow.setOnDislikeClickListener(new PopupCloseClickListener(this, anchorView, itemData));
                popupWindow.show(anchorRect);
            }
        } else {
            // With reasons, the click animates every view in dataList and deletes the card by its
            // unique id, passing the reasons on to onDeleted.
            Rect anchorRect = this.anchorRect;
            int enterOp = this.itemData.enterOp;
            FeedItem itemData = this.itemData.item;
            List viewsToAnimate = this.dataList;
            List reasons = this.dislikeReasons;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow = new DislikePopup(this.mContext);
                popupWindow.setOnDislikeClickListener(new PopupDislikeClickListener(this, enterOp, itemData, viewsToAnimate, reasons));
                popupWindow.show(anchorRect);
            }
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage args, EventMessage result) {
        return false;
    }
}
