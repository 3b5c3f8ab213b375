/*
 * A window that hosts a FavoritePage under an editable title bar and turns title-bar actions into
 * page calls. The page field is set from outside and must be present before select-all or the edit
 * actions arrive, while onThemeChange skips it while it is still null. Select-all is applied
 * through the page and answered with the number of selected items, and actions reaching
 * handleAction go straight to the outer callback.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.ui.widget.titlebar.EditableTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

import java.util.List;

public final class FavoriteWindow extends DefaultWindow implements EditableTitleBar.SelectionCounter, EventListener {
    public FavoritePage page;
    private EventListener callback;
    public EditableTitleBar bottomBar;

    public FavoriteWindow(Context context, WindowCallbacks param, EventListener callback) {
        super(context, param);
        this.callback = callback;
        setTitle(ThemeUtil.getStringById(R.string.my_favorite_title));
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.page != null) {
            this.page.refreshTheme();
        }
    }

    @Override
    protected final TitleBarBase createTitleBar() {
        this.bottomBar = new EditableTitleBar(getContext(), this);
        this.bottomBar.setLayoutParams(getTitleBarLayoutParams());
        // The bar gets the fixed view id 4096 and is added to baseLayer here as well as being
        // returned.
        this.bottomBar.setId(4096);
        this.bottomBar.setSelectionCounter(this);
        this.baseLayer.addView(this.bottomBar);
        return this.bottomBar;
    }

    @Override
    public final int onSelectAll(boolean isSelectAll) {
        List selectedItems;
        FavoritePage favoritePage = this.page;
        favoritePage.setSelectAll(isSelectAll);
        selectedItems = favoritePage.adapter.getSelectedItems();
        // A null list from the adapter counts as zero.
        return selectedItems == null ? 0 : selectedItems.size();
    }

    @Override
    public final void onAction(int actionId) {
        super.onAction(actionId);
        // 90023 enters edit mode and also sends action 42 with no message to the outer callback;
        // 90024 leaves edit mode and reports the selected items after the animation, and 90025
        // leaves it without reporting.
        if (90023 == actionId) {
            this.page.setEditMode(true, false);
            this.callback.handleAction(42, null, null);
        } else if (90024 == actionId) {
            this.page.setEditMode(false, false);
        } else if (90025 == actionId) {
            this.page.setEditMode(false, true);
        }
    }

    @Override
    public final boolean handleAction(int action, EventMessage data, EventMessage rsp) {
        return this.callback.handleAction(action, data, rsp);
    }

    public final void setCount(List selectedItems) {
        if (selectedItems == null || selectedItems.size() <= 0) {
            this.bottomBar.setSelectedCount(0);
        } else {
            this.bottomBar.setSelectedCount(selectedItems.size());
        }
    }
}
