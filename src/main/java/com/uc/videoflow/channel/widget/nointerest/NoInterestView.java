/*
 * Builds the not-interested panel as a vertical stack: a copy of the anchor view, a title, a flow
 * of selectable item labels and a confirm button, with the anchor placed first or last. Selection
 * state lives on the NoInterestItem objects themselves. Clicking a label toggles both the view and
 * its item's selected flag, and the confirm button's text changes with whether any item is
 * selected. getSelectedItems reads those flags back, and DeleteClickListener sends that list
 * through dispatcher. The items list is the one passed in, so flags set here are visible to any
 * holder of the same objects.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.common.infoflow.data.model.bean.NoInterestItem;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.FlowLayout;
import com.uc.framework.ui.widget.mirror.OffsetView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 不感兴趣的基础UI组件<br/>
 * 1. 锚点视图<br/>
 * 2. 标题view<br/>
 * 3. 列表展示, 由外界指定<br/>
 * 4. 底部确认按钮<br/>
 */
public class NoInterestView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the submit event that DeleteClickListener sends.
     */
    EventListener dispatcher;
    /**
     * OffsetView that wraps the anchor view passed in; the wrapped view is reached through child.
     */
    protected OffsetView anchorView;
    protected TextView titleView;
    protected FlowLayout itemsContainer;
    protected TextView deleteButton;

    private List items; // 不感兴趣列表

    /**
     * 为true时anchorView在顶部, 其他控件在它之下
     */
    protected boolean anchorAtBottom;
    /**
     * 是否显示备用文字
     */
    protected boolean useAltText;

    /**
     * items must hold only NoInterestItem objects, since the loops cast each element to that type.
     * An empty list still yields a title and a button, with an empty item area.
     */
    public NoInterestView(Context context, EventListener dispatcher1, View anchorView1, List items, boolean anchorAtBottom, boolean useAltText) {
        super(context);

        dispatcher = dispatcher1;
        this.anchorView = new OffsetView(getContext(), anchorView1);
        this.items = items;
        this.anchorAtBottom = anchorAtBottom;
        this.useAltText = useAltText;

        setOrientation(LinearLayout.VERTICAL);
        // 按锚点位置决定子视图顺序
        if (this.anchorAtBottom) {
            addAnchorView();
            addTitleView();
            addInterestItems();
            addDeleteButton();
        } else {
            addTitleView();
            addInterestItems();
            addDeleteButton();
            addAnchorView();
        }
    }

    private void addAnchorView() {
        final View anchor = anchorView.child;
        // Sized to the anchor's current width and height, so the anchor should already be laid
        // out; otherwise the copy is 0 by 0.
        final LayoutParams params = new LayoutParams(anchor.getWidth(), anchor.getHeight());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(anchorView, params);
    }

    private void addInterestItems() {
        {
            // 构建item背景
            // 按下/选中为红色, 默认为浅灰色
            final int[][] stateSet1 = new int[][] {
                    new int[] { android.R.attr.state_pressed },
                    new int[] { android.R.attr.state_selected },
                    new int[] { } };
            // Colours match the state sets by index: pressed and selected map to red, and the
            // empty set maps to grey. A state list uses the first entry that matches, so the empty
            // catch-all must stay last.
            final int[] colors = new int[] {
                    ThemeManager.getInstance().theme.getColor("default_red"),
                    ThemeManager.getInstance().theme.getColor("default_red"),
                    ThemeManager.getInstance().theme.getColor("default_grey")
            };
            final ColorStateList colorList = new ColorStateList(stateSet1, colors);

            // The items area spans the full width, inset on both sides by the same item margin.
            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_item_margin);
            params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_item_margin);

            itemsContainer = new FlowLayout(getContext());
            itemsContainer.horizontalSpacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
            itemsContainer.verticalSpacing = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
            itemsContainer.setMode(FlowLayout.Mode.CENTER);
            // Builds one label per item, each with its own new StateListDrawable.
            for (NoInterestItem item : (List<NoInterestItem>) items) {
                final StateListDrawable drawable = new StateListDrawable();

                // 按下或选中状态
                drawable.addState(new int[] { android.R.attr.state_pressed },
                        DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().theme.getColor("default_red"), 255, DisplayUtil.dpToPx(getContext(), 2)));

                drawable.addState(new int[] { android.R.attr.state_selected },
                        DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().theme.getColor("default_red"), 255, DisplayUtil.dpToPx(getContext(), 2)));

                // The empty state set is the fallback border; it is added last for the same
                // first-match reason as the colours.
                drawable.addState(new int[] { },
                        DrawableUtils.createStrokeRectDrawable(ThemeManager.getInstance().theme.getColor("default_grey"), 25, DisplayUtil.dpToPx(getContext(), 2)));

                // 构建标签项
                final int paddings = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_item_text_padding);
                final TextView view = new TextView(getContext());
                // useAltText chooses altText over text for every label.
                if (useAltText) {
                    view.setText(item.altText);
                } else {
                    view.setText(item.text);
                }
                view.setGravity(Gravity.CENTER);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
                view.setTextSize(0, (int) (ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_item_text_size)));
                view.setTextColor(colorList);
                view.setHeight((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_item_height));
                view.setBackgroundDrawable(drawable);
                view.setPadding(paddings, 0, paddings, 0);
                view.setClickable(true);
                view.setFocusable(true);
                view.setSelected(false); // 默认不选中
                view.setOnClickListener(this);
                // The tag links the label back to its item, so onClick can update that item's
                // flag.
                view.setTag(item);
                itemsContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            addView(itemsContainer, params);
        }
    }

    private void addTitleView() {
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same dimension sets both the top and the bottom margin.
        params.setMargins(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_title_margin_top), 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_title_margin_top));
        params.gravity = Gravity.CENTER;

        titleView = new TextView(getContext());
        titleView.setText(ThemeUtil.getStringById(R.string.infoflow_delete_title));
        titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_title_text_size));
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        addView(titleView, params);
    }

    private void addDeleteButton() {
        final int paddings = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_bottom_padding);
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_bottom_height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_bottom_margin_top), 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_bottom_margin_top));

        deleteButton = new TextView(getContext());
        deleteButton.setText(ThemeUtil.getStringById(R.string.infoflow_delete_button_text));
        deleteButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_no_interest_bottom_text_size));
        deleteButton.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_red"));
        deleteButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        deleteButton.setPadding(paddings, 0, paddings, 0);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setClickable(true);
        // Clicks on this button go to DeleteClickListener rather than onClick, so onClick handles
        // only item labels.
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        addView(deleteButton, params);
    }

    public final OffsetView getAnchorView() {
        return anchorView;
    }

    /**
     * True when the anchor copy is the first child, at the top; NoInterestContainer uses this to
     * choose its margin formula.
     */
    public final boolean isAnchorBelow() {
        return anchorAtBottom;
    }

    /**
     * Toggles the clicked label and copies the new state onto its tagged item, then scans all
     * items. The first selected item found switches the button to the second text and returns
     * early; if no item is selected, the default text comes back. Example: with a single item
     * selected, clicking it again clears its flag, the scan finds none and the default text
     * returns.
     */
    @Override
    public void onClick(View target) {
        final boolean selected = !target.isSelected();
        // 刷新选中状态
        target.setSelected(selected);
        // 修改是否不感兴趣
        if (target.getTag() instanceof NoInterestItem) {
            ((NoInterestItem) target.getTag()).selected = selected;
        }
        // 更新提交按钮
        for (NoInterestItem item : (List<NoInterestItem>) items) {
            if (item.selected) {
                // 显示选中筛选
                deleteButton.setText(ThemeUtil.getStringById(R.string.infoflow_delete_button_text2));
                return;
            }
        }
        // 显示非选中筛选
        deleteButton.setText(ThemeUtil.getStringById(R.string.infoflow_delete_button_text));
    }

    /**
     * Returns a new list on each call, in the original item order, holding only the items whose
     * flag is set; the list is empty, not null, when nothing is selected.
     */
    public final List getSelectedItems() {
        final List list = new ArrayList();
        // 去除未筛选项
        for (NoInterestItem item : (List<NoInterestItem>) items) {
            if (item.selected) {
                list.add(item);
            }
        }
        return list;
    }
}
