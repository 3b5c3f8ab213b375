/*
 * Toolbar holding one button, an icon with the add-channel text, which is built on first use into
 * the inherited item group and laid out across the full bar width. The constructor installs that
 * group and turns the border on. ChannelPage turns the border back off after creating the bar and
 * registers itself as the toolbar listener.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ItemLayout;
import com.uc.framework.ui.widget.toolbar.Toolbar;
import com.uc.framework.ui.widget.toolbar.ToolbarItem;
import com.uc.framework.ui.widget.toolbar.ToolbarItemGroup;
import com.uc.videoflow.R;

import java.util.List;

public final class AddChannelBar extends Toolbar {
    public AddChannelBar(Context context) {
        super(context, (byte) 0);
        setItemGroup(getItemGroup());
        this.hasBorder = true;
    }

    /**
     * Creates the group only on the first call, so the constructor and layoutItems share the same
     * single item. The text colour is read from the theme once, when the item is created.
     */
    private ToolbarItemGroup getItemGroup() {
        if (this.itemGroup == null) {
            this.itemGroup = new ToolbarItemGroup();
            ToolbarItem channelDrawableView = new ChannelDrawableView(this, getContext(), "infoflow_add_channel_icon.png", ThemeUtil.getStringById(R.string.infoflow_add_channel_button_text));
            channelDrawableView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            channelDrawableView.setEnabled(true);
            this.itemGroup.addItem(channelDrawableView);
        }
        return this.itemGroup;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Rebuilds the bar background from the theme colour after the base class has handled the
        // change, so a theme switch repaints it.
        setBarBackground(new ColorDrawable(ThemeManager.getInstance().theme.getColor("default_background_color")));
    }

    @Override
    protected final void layoutItems() {
        if (getItemGroup() != null) {
            List items = getItemGroup().getItems();
            // A single item is stretched across the whole bar.
            if (items.size() == 1) {
                // -1 is MATCH_PARENT for both dimensions, and with weight 1 the wrapper takes all
                // of the bar's space. A group with zero or several items adds nothing here.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                layoutParams.weight = 1.0f;
                ItemLayout itemLayout = new ItemLayout(getContext());
                itemLayout.addView((View) items.get(0), new LinearLayout.LayoutParams(-1, -1));
                addView(itemLayout, layoutParams);
            }
        }
    }
}
