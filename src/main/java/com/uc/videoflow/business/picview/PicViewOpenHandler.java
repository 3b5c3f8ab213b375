/*
 * Opens a single-image viewer window from an open-viewer message and starts image sharing from
 * events. handleMessage reads a title and image URL from the message's Bundle and wraps them as a
 * one-item list. It wires that list into a SinglePicViewWindow's adapter and tab bar, then shows
 * the window. handleEvent hands a picked item and bitmap to a ShareImageTask run through the task
 * scheduler.
 */
package com.uc.videoflow.business.picview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.controller.ControllerEnvironment;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.picview.detail.BaseWindowController;
import com.uc.videoflow.business.picview.detail.PicItem;
import com.uc.videoflow.business.picview.detail.PicPagerAdapter;

import java.util.ArrayList;

public final class PicViewOpenHandler extends BaseWindowController {
	public PicViewOpenHandler(ControllerEnvironment env, UiListener listener) {
        super(env, listener);
    }

	@Override
    public final void handleMessage(Message message) {
        if ((message.what == MessageIds.MSG_OPEN_PIC_VIEWER)
                && ((message.obj instanceof Bundle))) {
            Bundle bundle = (Bundle) message.obj;
            String title = bundle.getString("TITLE");
            String imageUrl = bundle.getString("IMAGE_URL");
            // Without an image URL no window is created, and the message is ignored.
            if (!StringUtils.isEmpty(imageUrl)) {
                PicItem item = new PicItem();
                item.description = title;
                item.url = imageUrl;
                ArrayList items = new ArrayList();
                items.add(item);
                // The handler is passed three times, serving as window callbacks, window event
                // listener and event controller.
                SinglePicViewWindow window = new SinglePicViewWindow(
                        this.mContext, this, this, this);
                window.imageList = items;
                window.dataSource = new PicPagerAdapter(
                        window.getContext(), window,
                        null);
                // The adapter must hold the items before the tab bar receives it and before
                // updateDescription reads item 0.
                window.dataSource.setItems(items);
                if (window.tabBar != null)
                    window.tabBar
                            .setAdapter(window.dataSource);
                window.updateDescription(0);
                window.attachHeader(true);
                // Visibility 8 is View.GONE, so the comment bar takes no space in this window.
                if (window.commentBar != null)
                    window.commentBar.setVisibility(8);
                window.setTitle(title);
                // With the one-item list the page count is 1, so the first tab is selected without
                // animation and the description is refreshed again for it.
                if ((window.dataSource != null)
                        && (window.dataSource.getPageCount() > 0)) {
                    window.tabBar.setCurrentTab(0, false);
                    window.updateDescription(0);
                }
                windowManager.showWindow(window, true);
            }
        }
    }

    @Override
    public final void handleEvent(EventMessage payload) {
        PicItem item = (PicItem) payload.get(EventKeys.KEY_PIC_ITEM);
        String targetId = (String) payload.get(EventKeys.KEY_SHARE_TARGET_ID);
        Bitmap bitmap = (Bitmap) payload.get(EventKeys.KEY_BITMAP);
        // Sharing needs an item with a non-empty URL. The target id and bitmap may be null; a null
        // or empty target id makes ShareImageTask fall back to a generic share.
        if ((item != null) && (!StringUtils.isEmpty(item.url))) {
            com.uc.base.util.assistant.TaskScheduler.post(
					0, new ShareImageTask(this, targetId, item, bitmap));
        }
    }
}
