/*
 * A themed list view whose row clicks are turned into actions on the stored callback through an
 * ItemClickListener. refreshTheme recolours the list and re-themes the FavoriteItemView rows
 * currently attached, and bindClickListener swaps the click listener whenever edit mode changes.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class FavoriteListView extends ListViewEx {
    /**
     * Package-visible so ItemClickListener can send row clicks through it.
     */
    EventListener callback;

    public FavoriteListView(Context context, EventListener callback) {
        super(context);
        this.callback = callback;
        refreshTheme();
        bindClickListener(false);
    }

    public final void refreshTheme() {
        setSelector(DrawableUtils.createPressedSelector(0, ThemeManager.getInstance().theme.getColor("default_10_black")));
        DisplayUtil.setScrollbarThumbDrawable(this, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        setCacheColorHint(ThemeManager.getInstance().theme.getColor("transparent"));
        setDivider(new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent")));
        // Only children currently attached to the list are re-themed by this loop.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FavoriteItemView) {
                ((FavoriteItemView) child).onThemeChanged();
            }
        }
    }

    final void bindClickListener(boolean editMode) {
        // A new listener is created on each call because the edit-mode flag is fixed inside it.
        setOnItemClickListener(new ItemClickListener(this, editMode));
    }
}
