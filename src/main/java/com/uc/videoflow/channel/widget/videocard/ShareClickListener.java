/*
 * Opens sharing for a VideoWidget card. On click it fills a pooled EventMessage with the channel
 * id, page id, share title and share type, the popup position, the clicked view's visible
 * rectangle and the card itself. It then sends the message to the card as command 105 and recycles
 * it.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.graphics.Rect;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class ShareClickListener implements View.OnClickListener {
    final String channelId;
    final String pageId;
    final String shareTitle;
    final VideoWidget card;
    final int shareType;

    ShareClickListener(VideoWidget card, String channelId, String pageId, String shareTitle, int shareType) {
        this.card = card;
        this.channelId = channelId;
        this.pageId = pageId;
        this.shareTitle = shareTitle;
        this.shareType = shareType;
    }

    @Override
    public final void onClick(View v) {
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.TITLE, channelId);
        message.put(EventKeys.URL, pageId);
        message.put(EventKeys.MENU_SOURCE, shareTitle);
        message.put(EventKeys.MENU_POSITION, shareType);

        // 分享弹出框的位置
        int[] arrayOfInt = new int[2];
        v.getLocationInWindow(arrayOfInt);
        // x is the view's left edge in the window, moved left by the share margin and the share
        // layout width. For example, a view at x 900 with a margin of 20 and a width of 300 gives
        // 580. y is the view's top edge in the window, unchanged.
        int x = arrayOfInt[0] - (int) ThemeUtil.getDimensionSize(R.dimen.share_margin_right)
                - (int) ThemeUtil.getDimensionSize(R.dimen.share_layout_width);
        int y = arrayOfInt[1];
        message.put(EventKeys.POSITION_X, x);
        message.put(EventKeys.POSITION_Y, y);

        Rect spreadFrom = new Rect();
        v.getGlobalVisibleRect(spreadFrom);
        message.put(EventKeys.CARD_ITEM, card.cardItem);
        message.put(EventKeys.ANCHOR_RECT, spreadFrom);
        message.put(EventKeys.SOURCE_VIEW, card);
        card.handleCommand(105, message, null);
        message.recycle();
    }
}
