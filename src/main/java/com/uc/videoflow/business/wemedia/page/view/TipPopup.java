/*
 * Collects titled entries into a vertical list and shows them in one reused PopupWindow, placed
 * relative to the bottom-left corner of the anchor window. Call reset, addItem and setPosition
 * before show. A tap on an entry closes the popup and then passes that entry's data to listener.
 */
package com.uc.videoflow.business.wemedia.page.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The popup listing the child entries of a menu bar entry. Each entry hands its data to the
 * listener when clicked.
 */
public class TipPopup {

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    public OnItemClickListener listener;

    private final Context context;

    private final LinearLayout content;

    /**
     * x is the offset from the left edge and y the offset from the bottom, because show passes
     * them with BOTTOM | LEFT gravity.
     */
    private final Point position = new Point();

    private PopupWindow popup;

    public TipPopup(Context ctx) {
        this.context = ctx;
        this.content = new LinearLayout(ctx);
        this.content.setOrientation(LinearLayout.VERTICAL);
    }

    public final void setPosition(int x, int y) {
        position.set(x, y);
    }

    public final void reset() {
        content.removeAllViews();
    }

    public final void addItem(String title, final Object data) {
        TextView item = new TextView(context);
        item.setText(title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
        content.addView(item);
    }

    public final void show() {
        if (popup == null) {
            // Created once and focusable; later shows reuse it with whatever entries content holds
            // at that time.
            popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        View anchor = content.getRootView();
        // An Activity context anchors the popup to its decor view; otherwise the content's root
        // view is used.
        if (context instanceof android.app.Activity) {
            anchor = ((android.app.Activity) context).getWindow().getDecorView();
        }
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, position.x, position.y);
    }

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
