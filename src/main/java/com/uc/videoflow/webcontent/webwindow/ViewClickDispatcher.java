package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;

import java.util.List;

/**
 * A row of menu items (ContentInfo: icon and action name). Each item view is tagged with its
 * ContentInfo, and a tap on an enabled item goes to the listener.
 */
public final class ViewClickDispatcher extends LinearLayout implements View.OnClickListener {
    /** Told of a tapped item; the callers name the call in two ways, each implements one. */
    public interface ShareItemListener {
        default void onItemClick(View view) {
            onShareItemClick(view);
        }

        default void onShareItemClick(View view) {
            onItemClick(view);
        }
    }

    public ShareItemListener listener;

    public ViewClickDispatcher(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public final void setItems(List items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (Object object : items) {
            if (!(object instanceof ContentInfo)) {
                continue;
            }
            ContentInfo info = (ContentInfo) object;
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            if (info.iconName != null && info.iconName.length() > 0) {
                itemView.setImageDrawable(ThemeUtil.getDrawable(info.iconName));
            }
            itemView.setEnabled(info.enabled);
            itemView.setAlpha(info.enabled ? 1.0f : 0.3f);
            itemView.setTag(info);
            itemView.setOnClickListener(this);
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    /** Reloads the item icons for the current theme. */
    public final void refreshTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView && child.getTag() instanceof ContentInfo) {
                String icon = ((ContentInfo) child.getTag()).iconName;
                if (icon != null && icon.length() > 0) {
                    ((ImageView) child).setImageDrawable(ThemeUtil.getDrawable(icon));
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener != null && view.isEnabled()) {
            listener.onItemClick(view);
        }
    }
}
