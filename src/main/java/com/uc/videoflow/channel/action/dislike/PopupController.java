/*
 * Positions and shows the full-screen dislike popup for a card anchor. show checks whether 270 dp
 * fits below the anchor and above the toolbar. If it does not, show may send event 295 with the
 * shortfall and show the popup after a delay through ShowPopupTask; otherwise showPopup runs at
 * once. showPopup builds the option view, its container and the PopupWindow, wiring in
 * PopupKeyListener, PopupTouchListener and SelectCallback, which read dispatcher, popupWindow and
 * contentView from this object.
 */
package com.uc.videoflow.channel.action.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.nointerest.NoInterestAnimView;
import com.uc.videoflow.channel.widget.nointerest.NoInterestContainer;

import java.util.List;

public final class PopupController {
    private Context mContext;
    private View anchorView;

    EventListener dispatcher;
    PopupWindow popupWindow;
    NoInterestContainer contentView;
    private List items;

    public PopupController(Context context, EventListener dispatcher, View anchorView, List items) {
        mContext = context;
        this.dispatcher = dispatcher;
        this.anchorView = anchorView;
        this.items = items;
    }

    public final void show(View anchorView, BaseItem item, boolean immediate, int pos) {
        int spaceNeeded = (int) DisplayUtil.dpToPx(mContext, 270.0F);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int bottomMargin =
                mContext.getResources().getDisplayMetrics().heightPixels - location[1] - anchorView.getHeight() - (int) ThemeUtil.getDimensionSize(R.dimen.toolbar_height);
        // A positive offset is how far the popup would overrun the space below the anchor.
        // Example: screen height 1920, anchor at y 1500 with height 200, toolbar 100, density 3:
        // bottomMargin is 120, spaceNeeded 810, offset 690.
        int offset = spaceNeeded - bottomMargin;
        if (offset <= 0) {
            // When the popup fits, a negative anchor top is kept as the offset; a top of zero or
            // more means no shift.
            offset = anchorView.getTop();
            if (offset >= 0) {
                offset = 0;
            }
        }

        if (offset == 0) {
            showPopup(anchorView, item, true, immediate);
            if (contentView != null) {
                contentView.show();
            }
        } else {
            boolean moreThanHalf = true;
            if (offset > 0) {
                int[] location2 = new int[2];
                anchorView.getLocationInWindow(location2);
                int position = location2[1] + anchorView.getHeight() / 2;
                boolean isTopHalf = position <= anchorView.getResources().getDisplayMetrics().heightPixels / 2;
                // With the 690 example, an anchor centred at 1600 lies in the lower half, so for
                // pos 0 or 1 the popup opens at once with poptop false; from pos 2, or in the top
                // half, the shifted path is taken. A negative offset always takes it.
                moreThanHalf = pos >= 2 || isTopHalf;
            }
            if (moreThanHalf) {
                EventMessage msg = EventMessage.obtain();
                msg.put(EventKeys.KEY_DURATION, 200);
                msg.put(EventKeys.KEY_OFFSET, offset);
                dispatcher.onEvent(295, msg, null);
                msg.recycle();

                // The 250 ms delay is longer than the 200 ms duration sent with event 295; the
                // task shows the popup with poptop true.
                TaskScheduler.postDelayed(2, new ShowPopupTask(this, anchorView, item, immediate), 250L);
            } else {
                showPopup(anchorView, item, moreThanHalf, immediate);
                if (contentView != null) {
                    contentView.show();
                }
            }
        }
    }

    final void showPopup(View anchorView, BaseItem item, boolean poptop, boolean immediate) {
        if (!(ContentItem.class.isInstance(item))) {
            return;
        }

        if (items == null || items.isEmpty()) {
            return;
        }

        NoInterestAnimView listView = new NoInterestAnimView(mContext, dispatcher, anchorView, items, poptop, immediate);

        contentView = new NoInterestContainer(mContext, listView, new SelectCallback(this, listView));
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new PopupKeyListener(this));
        popupWindow.getContentView().setOnTouchListener(new PopupTouchListener(this, listView, new Rect()));
        // The popup is shown centred over the parent of the anchor given to the constructor, not
        // the one passed to this method.
        popupWindow.showAtLocation((View) this.anchorView.getParent(), 17, 0, 0);
    }

    public final void onRefresh() {
        if (contentView != null) {
            contentView.dismissWithResult(true);
        }
    }
}
