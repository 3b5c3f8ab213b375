/*
 * Window listing cached offline items, with an edit mode for multi-select. onCreateContent and
 * onCreateTitleBar build the list, empty view, storage bar and a selection title bar. setItems
 * fills the adapter and switches between the list and the empty view. Events from rows come back
 * through handleEvent, which handles selection itself and forwards the rest to the owning
 * listener. onAction drives setEditMode, whose slide animation hands the selected items to that
 * listener when it ends.
 */
package com.uc.videoflow.business.offline;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.StorageUtil;
import com.uc.base.util.file.FileUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.ui.widget.titlebar.EditableTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.section.CheckableItemView;
import com.uc.videoflow.base.section.Selectable;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.business.offline.cache.OfflineManager;
import com.uc.videoflow.business.offline.ui.EmptyView;
import com.uc.videoflow.business.offline.ui.OfflineAdapter;
import com.uc.videoflow.business.offline.ui.OfflineListView;
import com.uc.videoflow.business.offline.ui.ProgressLabelView;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.base.stat.VideoFlowStat;

import java.util.ArrayList;
import java.util.List;

public final class OfflineCachePanel extends DefaultWindow implements EditableTitleBar.SelectionCounter, EventListener {

    private FrameLayout contentLayout;
    private OfflineListView cacheGrid;
    private EmptyView emptyView;
    private ProgressLabelView storageBar;

    private EditableTitleBar selectionBar;

    /**
     * Created in onCreateContent; setEditMode and setAllSelected check it for null, while the
     * other methods here use it directly.
     */
    OfflineAdapter adapter;

    /**
     * Receives every event that handleEvent does not consume, plus the selection delivered after
     * leaving edit mode.
     */
    EventListener listener;

    public OfflineCachePanel(Context context, WindowCallbacks actionHandler, EventListener listener) {
        super(context, actionHandler);
        this.listener = listener;
        setTitle(ThemeUtil.getStringById(R.string.setting_cache));
    }

    @Override
    protected final View onCreateContent() {
        contentLayout = new FrameLayout(getContext());
        cacheGrid = new OfflineListView(getContext(), this);
        // The list's bottom margin equals the storage bar height set below, so the bar at the
        // bottom never covers the last row.
        FrameLayout.LayoutParams listLP = new FrameLayout.LayoutParams(-1, -1);
        listLP.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_17);
        contentLayout.addView(cacheGrid, listLP);

        adapter = new OfflineAdapter(this);
        cacheGrid.setAdapter(adapter);

        emptyView = new EmptyView(getContext());
        contentLayout.addView(emptyView);

        // 储存条
        storageBar = new ProgressLabelView(getContext());
        FrameLayout.LayoutParams labelLP = new FrameLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_17));
        labelLP.gravity = Gravity.BOTTOM;
        contentLayout.addView(storageBar, labelLP);

        WindowLayout.WindowLayoutParams wlp = new WindowLayout.WindowLayoutParams(-1);
        wlp.type = 1;
        baseLayer.addView(contentLayout,wlp);

        return contentLayout;
    }

    @Override
    protected final TitleBarBase onCreateTitleBar() {
        selectionBar = new EditableTitleBar(getContext(), this);

        selectionBar.setLayoutParams(getTitleBarLayoutParams());
        selectionBar.setId(4096);
        selectionBar.setSelectionCounter(this);
        baseLayer.addView(selectionBar);
        return selectionBar;
    }

    @Override
    protected final ToolBar onCreateToolBar() {
        return null;
    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage result) {
        // Set true for events consumed here; any other id is forwarded to listener.
        boolean abort = false;
        switch (id) {
            case 40:
            {
                // 更新标题栏上的选中数量
                List<Object> items = adapter.getSelectedItems();
                // A null selection counts as 0.
                int deletedCount = items == null ? 0 : items.size();
                selectionBar.updateCount(deletedCount);
                abort = true;
                break;
            }
            case 42: {    // 切换指定位置条目的选中状态
                // The position is read only when it is stored as an Integer. -1 is the fallback,
                // and a negative value skips the toggle.
                if (msg.get(EventKeys.ITEM_POSITION) instanceof Integer) {
                    int position = msg.get(EventKeys.ITEM_POSITION, -1);
                    if (position >= 0) {
                        boolean present = false;
                        // A row on screen is toggled through its own check click, so the view and
                        // the model change together. Only if no visible row has that position is
                        // the adapter item flipped directly.
                        for (int i = 0;i < cacheGrid.getChildCount();i ++) {
                            View child = cacheGrid.getChildAt(i);
                            if (child instanceof CheckableItemView) {
                                if (((CheckableItemView) child).position == position) {
                                    ((CheckableItemView) child).performCheckClick();
                                    present = true;
                                    break;
                                }
                            }
                        }
                        if (!present && adapter != null) {
                            boolean setSelect = true;
                            Object item = adapter.getItem(position);
                            if (item instanceof Selectable) {
                                setSelect = !((Selectable) item).isSelected();
                            }
                            item = adapter.getItem(position);
                            if (item instanceof Selectable) {
                                ((Selectable) item).setSelected(setSelect);
                            }
                        }
                        abort = true;
                    }
                }
                // Event 42 is consumed even when the position is missing or negative, so it never
                // reaches listener.
                abort = true;
                break;
            }
            default:
                break;
        }
        if (!abort) {
            return listener.handleEvent(id, msg, result);
        } else {
            return true;
        }
    }

    @Override
    public final int selectAll(boolean all) {
        setAllSelected(all);
        // Returns the count after selecting or clearing all, e.g. 0 after clearing.
        List<Object> items = adapter.getSelectedItems();
        int deletedCount = items == null ? 0 : items.size();
        return deletedCount;
    }

    public final void setItems(List<OfflineItem> items) {
        // A null or empty list is replaced by a new empty list, so the adapter is always given a
        // non-null list.
        if (items == null || items.size() <= 0) {
            adapter.setItems(new ArrayList<OfflineItem>());
            selectionBar.setSelectedCount(0);

            // Visibility is set before updateStorageInfo because that method picks its text by
            // whether the empty view is visible.
            emptyView.setVisibility(View.VISIBLE);
            cacheGrid.setVisibility(View.GONE);
            updateStorageInfo();
        } else {
            adapter.setItems(items);
            selectionBar.setSelectedCount(items.size());

            emptyView.setVisibility(View.GONE);
            cacheGrid.setVisibility(View.VISIBLE);
            updateStorageInfo();
        }
        adapter.notifyDataSetChanged();
    }

    void updateStorageInfo() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            // With the empty view showing, only free space is reported and the bar is left empty.
            String remainText = DrawableUtils.formatFileSize(FileUtil.getAvailableSize(StorageUtil.getStoragePath()));
            storageBar.setText(String.format("剩余%s可用", remainText));
            storageBar.setProgress(0);
        } else {
            long allDownloadSize = 0L;
            // The cached total is summed from OfflineManager's items, not from the adapter's.
            OfflineManager om = OfflineManager.Holder.getInstance();
            if (om.items != null && om.items.size() > 0) {
                for (int i = 0;i < om.items.size();i ++)
                    allDownloadSize += ((OfflineItem) om.items.get(i)).downloadSize;
            }
            long remain = FileUtil.getAvailableSize(StorageUtil.getStoragePath());
            String downloadSizeText = DrawableUtils.formatFileSize(allDownloadSize);
            String remainText = DrawableUtils.formatFileSize(remain);
            storageBar.setText(String.format("已缓存%s / 剩余%s可用", downloadSizeText, remainText));
            // The bar shows the share of cached plus free space taken by the cache: 300 MB cached
            // with 700 MB free gives 300 / 1000 * 100 = 30. If both are 0 the float result is NaN,
            // which the int cast turns into 0.
            storageBar.setProgress((int) ((float) allDownloadSize / (remain + allDownloadSize) * 100.0f));
        }
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
        updateStorageInfo();
    }

    @Override
    public final void onAction(int id) {
        super.onAction(id);
        // 90023 enters edit mode and reports a page stat, 90024 leaves edit mode and delivers the
        // selection, and 90025 leaves edit mode without delivering.
        if (90023 == id) {
            setEditMode(true, false);
            VideoFlowStat.getInstance();
            VideoFlowStat.reportDownloadPageOp(1);
        } else if (90024 == id) {
            setEditMode(false, false);
        } else if (90025 == id) {
            setEditMode(false, true);
        }
    }

    private void setEditMode(boolean editMode, boolean cancel) {
        // With no adapter or no items, nothing animates and the edit state stays as it was.
        if (adapter == null)
            return;
        if (adapter.getCount() <= 0)
            return;
        // 退出编辑且未取消时，动画结束后把选中的条目交给监听者
        boolean deliverSelected = !editMode && !cancel;
        // The selection is copied now because setAllSelected(false) at the end clears it before
        // any animation ends.
        List<Object> selectedItems = new ArrayList<>();
        if (deliverSelected) {
            selectedItems.addAll(adapter.getSelectedItems());
        }
        // Finds the last row view on screen. Only that row gets the delivering listener, so the
        // selection is sent once. If no row view is on screen, no listener is attached and nothing
        // is delivered.
        int validIndex = -1;
        for (int i = 0;i < cacheGrid.getChildCount();i ++) {
            View child = cacheGrid.getChildAt(i);
            if (child instanceof CheckableItemView) {
                validIndex = i;
            }
        }
        for (int i = 0;i < cacheGrid.getChildCount();i ++) {
            View child = cacheGrid.getChildAt(i);
            if (child instanceof CheckableItemView) {
                if (i == validIndex && deliverSelected) {
                    ((CheckableItemView) child).animateSlide(editMode, new ListUpdateAnimatorListener(OfflineCachePanel.this, selectedItems));
                } else {
                    ((CheckableItemView) child).animateSlide(editMode, null);
                }
            }
        }
        // The mode flags change after the animations start. Clearing the selection afterwards
        // resets both the model and the visible rows.
        adapter.selectMode = editMode;
        cacheGrid.setEditable(editMode);
        setAllSelected(false);
    }

    private void setAllSelected(boolean all) {
        if (adapter != null)
            adapter.setAllSelected(all);
        // Rows already on screen are set as well as the adapter's model, so visible checkboxes
        // match the new state.
        for (int i = 0;i < cacheGrid.getChildCount();i ++) {
            View child = cacheGrid.getChildAt(i);
            if (child instanceof CheckableItemView) {
                ((CheckableItemView) child).setSelected(all);
            }
        }
    }

}
