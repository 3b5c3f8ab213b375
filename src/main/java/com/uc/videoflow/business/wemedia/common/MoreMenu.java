/*
 * A popup menu built from parallel title and id arrays: setItems fills a vertical list, show
 * places it at offset from the window's top right corner, and a tap dismisses the popup and
 * reports the item's id to the listener. The popup is made on the first show and wraps the same
 * list afterwards, so later setItems calls change what it shows.
 */
package com.uc.videoflow.business.wemedia.common;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of an account page: a popup list of entries, each reporting its id.
 * offset is where the popup sits, from the top right corner of the window.
 */
public class MoreMenu {

    public interface OnItemClickListener {
        void onMenuItemClick(int id);
    }

    public final Point offset = new Point();

    private final Context context;

    private final LinearLayout content;

    private PopupWindow popup;

    public MoreMenu(Context ctx) {
        this.context = ctx;
        this.content = new LinearLayout(ctx);
        this.content.setOrientation(LinearLayout.VERTICAL);
    }

    public final void setItems(String[] titles, int[] ids, final OnItemClickListener listener) {
        content.removeAllViews();
        // Pairs titles with ids up to the shorter array, e.g. 3 titles and 2 ids give 2 items;
        // null arrays throw.
        for (int i = 0; i < titles.length && i < ids.length; i++) {
            final int id = ids[i];
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so a null listener still closes the menu.
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(id);
                    }
                }
            });
            content.addView(item);
        }
    }

    public final void show() {
        if (popup == null) {
            popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        View anchor = content.getRootView();
        // A content view not yet in a window is its own root, so with an Activity context its
        // decor view is used instead.
        if (context instanceof android.app.Activity) {
            anchor = ((android.app.Activity) context).getWindow().getDecorView();
        }
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, offset.x, offset.y);
    }

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
