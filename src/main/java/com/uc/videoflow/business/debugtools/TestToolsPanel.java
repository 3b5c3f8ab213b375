/*
 * Builds a debug window that lists test tool entries as a vertical column of setting items
 * separated by dividers. Most entries are plain items given the shared event sink and a distinct
 * action index. The data update entry instead gets a click listener that starts a forced refresh
 * of all server data. Every divider and item is also kept in items, so refresh can re-theme them
 * together with the container.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.settings.SettingDivider;
import com.uc.videoflow.business.settings.SettingItemView;

import java.util.ArrayList;
import java.util.List;

public final class TestToolsPanel extends DefaultWindow
{

    private EventListener eventSink;
    /**
     * Holds dividers and item views in creation order. refresh casts each one to MineItem, so
     * anything added here must be one.
     */
    private List items;
    private LinearLayout container;
    private SettingItemView updateItem;

    public TestToolsPanel(Context context, WindowCallbacks callbacks, EventListener eventlistener)
    {
        super(context, callbacks);
        eventSink = eventlistener;
        items = new ArrayList();
        setTitle(ThemeUtil.getStringById(R.string.test_tools_item));
        container = new LinearLayout(getContext());
        container.setOrientation(1);
        addDivider();
        // -1 fills the width, and every item shares one height taken from the setting item
        // dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.setting_item_linear_height));
        updateItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.us_data_update_item), (byte) 0);
        addItemView(updateItem, params);
        addDivider();
        addItemView(new DataEncryptionItem(getContext(), eventSink, ThemeUtil.getStringById(R.string.data_encryption_on)), params);
        addDivider();
        SettingItemView mockDataItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_mock_data));
        mockDataItem.setActionIndex(501);
        addItemView(mockDataItem, params);
        addDivider();
        SettingItemView serverDataItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_server_data));
        serverDataItem.setActionIndex(503);
        addItemView(serverDataItem, params);
        addDivider();
        SettingItemView usParamsItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_us_params));
        usParamsItem.setActionIndex(504);
        addItemView(usParamsItem, params);
        addDivider();
        SettingItemView pushSettingItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_push_setting));
        pushSettingItem.setActionIndex(505);
        addItemView(pushSettingItem, params);
        addDivider();
        addItemView(new SwitchSettingItem(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_wa_switch)), params);
        addDivider();
        SettingItemView infoItem = new SettingItemView(getContext(), eventSink, ThemeUtil.getStringById(R.string.test_info));
        infoItem.setActionIndex(506);
        addItemView(infoItem, params);
        addDivider();
        contentLayout.addView(container, getContentLayoutParams());
        // setOnClickListener replaces any earlier listener on the item, so taps on the update
        // entry run the forced refresh.
        updateItem.setOnClickListener(new ForceUpdateClickListener(this));
        // Applies theme colors once all rows exist.
        refresh();
    }

    private void addDivider()
    {
        // Dividers are recorded so that refresh re-themes them too.
        items.add(SettingDivider.create(getContext(), container));
    }

    private void addItemView(SettingItemView settingitemview, ViewGroup.LayoutParams layoutparams)
    {
        container.addView(settingitemview, layoutparams);
        items.add(settingitemview);
    }

    @Override
    public final void refresh()
    {
        super.refresh();
        // The container's background is recolored from the current theme before each tracked row
        // refreshes itself.
        container.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        for (MineItem item : (List<MineItem>) items)
        {
            item.refresh();
        }
    }
}
