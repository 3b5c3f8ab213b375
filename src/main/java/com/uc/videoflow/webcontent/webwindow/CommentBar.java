/*
 * Builds one ToolbarItemView per ToolbarItem in config order and keeps items and itemViews as
 * parallel lists. Index i of one always pairs with index i of the other, and setCommentCount,
 * setItemSelected, updateTheme and onClick all rely on that pairing. setConfig rebuilds the bar
 * from scratch. An item that brings no ToolbarItemView gets a new view showing the item's icon, or
 * a default icon chosen by its id.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.videoflow.webcontent.toolbar.action.ActionGroup;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarConfig;
import com.uc.videoflow.webcontent.toolbar.model.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar under a web page or picture: one view per item. A tap goes to the listener as
 * action 1001 with a WebEventData naming the item; for the favorite item it is a FavoriteItem with
 * the item's current state.
 */
public final class CommentBar extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set for taps to be reported; while it is null, onClick does nothing.
     */
    public ActionListener listener;
    private final List<ToolbarItem> items = new ArrayList<ToolbarItem>();
    private final List<ToolbarItemView> itemViews = new ArrayList<ToolbarItemView>();
    /** Whether the picture's description is shown over the bar. */
    boolean descriptionShown;

    public CommentBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public final void setConfig(ToolbarConfig config) {
        // The views and both lists are cleared together so they stay aligned; a null config or
        // item list leaves an empty bar.
        removeAllViews();
        items.clear();
        itemViews.clear();
        if (config == null || config.items == null) {
            return;
        }
        for (Object object : config.items) {
            // Entries that are not ToolbarItems are skipped and get no view, so positions in
            // config.items can differ from positions in items.
            if (!(object instanceof ToolbarItem)) {
                continue;
            }
            ToolbarItem item = (ToolbarItem) object;
            ToolbarItemView view;
            if (item.view instanceof ToolbarItemView) {
                view = (ToolbarItemView) item.view;
            } else {
                view = new ToolbarItemView(getContext());
                view.setIcon(item.icon != null ? item.icon : defaultIcon(item.id), item.mAlpha);
            }
            view.setOnClickListener(this);
            items.add(item);
            itemViews.add(view);
            // The comment item is three times as wide only when it brings its own view. With three
            // plain items every weight is 1, so each takes a third of the width.
            float weight = "add_comment_item".equals(item.id) && item.view != null ? 3.0f : 1.0f;
            addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        }
    }

    public final void setData(ActionGroup group) {
        setConfig(group);
    }

    private static String defaultIcon(String id) {
        if ("favo_item".equals(id)) {
            return "infoflow_menu_collect.png";
        } else if ("share_item".equals(id)) {
            return "share_icon_light.png";
        }
        // Any other id, including null and "comment_count_item", falls back to the comment icon.
        return "picviewer_comment.png";
    }

    public final void setCommentCount(String count) {
        for (int i = 0; i < items.size(); i++) {
            if ("comment_count_item".equals(items.get(i).id)) {
                // Every item with this id gets the badge.
                itemViews.get(i).setBadge(count);
            }
        }
    }

    /** Shows an item (e.g. "favo_item") as selected or not. */
    public final void setItemSelected(String id, boolean selected) {
        for (int i = 0; i < items.size(); i++) {
            // A null id throws a NullPointerException as soon as the bar has an item.
            if (id.equals(items.get(i).id)) {
                itemViews.get(i).setSelected(selected);
                // Only the favorite item switches to a selected icon; other items keep their own
                // icon or the default, selected or not.
                itemViews.get(i).setIcon(selected && "favo_item".equals(id) ? "infoflow_menu_collect_select.png"
                        : (items.get(i).icon != null ? items.get(i).icon : defaultIcon(id)), items.get(i).mAlpha);
            }
        }
    }

    /** Reloads the item icons for the current theme, keeping each item's state. */
    public final void updateTheme() {
        for (int i = 0; i < items.size(); i++) {
            // Re-applying each item's current selected state resets its icon from the theme
            // without changing that state.
            setItemSelected(items.get(i).id, itemViews.get(i).isSelected());
        }
    }

    public final void setDescriptionState(boolean shown, boolean animate) {
        descriptionShown = shown;
    }

    @Override
    public final void onClick(View view) {
        // A view that setConfig did not build gives -1 and is ignored.
        int index = itemViews.indexOf(view);
        if (index < 0 || listener == null) {
            return;
        }
        String id = items.get(index).id;
        ToolbarItemView itemView = itemViews.get(index);
        // The favorite payload carries the state from before the tap and the view itself, so the
        // handler can flip both through FavoriteItem.setSelected.
        WebEventData data = "favo_item".equals(id) ? new FavoriteItem(id, itemView.isSelected(), itemView) : new WebEventData(id);
        listener.onAction(1001, 0, data);
    }
}
