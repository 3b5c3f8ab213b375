/*
 * Title bar with an edit mode. It registers itself as the base class's listener, so every action
 * id from the buttons and action items passes through onAction. onAction forwards the id to the
 * caller's listener first and then switches modes. The edit item swaps in delete and cancel items,
 * hides the back button and title, and shows a checkbox and a selection count; either of those two
 * items restores the normal single edit item. Checkbox changes go through SelectionListener to the
 * SelectionCounter, and updateCount shows the result against the value stored by setSelectedCount.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.section.CheckBoxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EditableTitleBar extends DefaultTitleBar implements OnTitleBarActionListener
{
    protected CheckBoxView checkBox;
    protected TextView countView;
    protected SelectionCounter counter;
    /**
     * Caller's listener. It hides the base class field of the same name, which is pointed at this
     * bar so that every id reaches onAction first.
     */
    protected OnTitleBarActionListener listener;
    /**
     * Value from setSelectedCount. updateCount checks the box only when a non-zero count equals
     * it.
     */
    private int selectedCount;
    
    public EditableTitleBar(final Context context, final OnTitleBarActionListener listener) {
        // Null goes up because the caller's listener belongs in this class's field. The base
        // constructor has already run createViews, this class's override, before the lines below
        // execute.
        super(context, null);
        this.listener = listener;
        this.setListener(this);
    }
    
    public final void setSelectionCounter(final SelectionCounter counter) {
        this.counter = counter;
    }

    @Override
    protected final void createViews() {
        // The base views, titleView in particular, must exist first, because the count view is
        // aligned to titleView's id.
        super.createViews();

        this.checkBox = new CheckBoxView(this.getContext());
        // Both edit controls start invisible (4). They keep their layout space, and edit mode
        // shows them.
        this.checkBox.setVisibility(4);
        final int marginLeft = (int)ThemeUtil.getDimensionSize(R.dimen.checkbox_margin_left);
        // -2 is WRAP_CONTENT, and the -1 passed to addRule is RelativeLayout.TRUE.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        this.addView(this.checkBox, layoutParams);

        (this.countView = new TextView(this.getContext())).setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));
        this.countView.setVisibility(4);
        // Text size unit 0 is pixels. The label starts as the selected-count string formatted with
        // 0.
        this.countView.setText(String.format(ThemeUtil.getStringById(R.string.checkbox_already_selected), 0));
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The count shares the title's left edge, so it takes the title's place while the title is
        // hidden in edit mode.
        layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, this.titleView.getId());
        this.addView(this.countView, layoutParams2);

        this.checkBox.listener = new SelectionListener(this);
    }
    
    @Override
    public final void onAction(final int actionId) {
        // The caller hears every id first, including the three handled below.
        if (this.listener != null) {
            this.listener.onAction(actionId);
        }
        // 90023 is the id given to the edit item in restoreNormalActions, so this branch enters
        // edit mode.
        if (90023 == actionId) {
            final List<TitleBarItem> actions = new ArrayList<TitleBarItem>();
            final TitleBarItem titleBarItem = new TitleBarItem(this.getContext());
            titleBarItem.itemId = 90024;
            titleBarItem.setText(ThemeUtil.getStringById(R.string.delete));
            titleBarItem.setTextColorKey("default_red");
            actions.add(titleBarItem);
            final TitleBarItem titleBarItem2 = new TitleBarItem(this.getContext());
            titleBarItem2.itemId = 90025;
            titleBarItem2.setText(ThemeUtil.getStringById(R.string.delete));
            titleBarItem2.setText(ThemeUtil.getStringById(R.string.button_cancel));
            titleBarItem2.setTextColorKey("default_black");
            actions.add(titleBarItem2);
            // Replaces all current action items with these two.
            this.setActions(actions);
            this.backButton.setVisibility(4);
            this.titleView.setVisibility(4);
            this.checkBox.setVisibility(0);
            this.countView.setVisibility(0);
            // Resets the count text to 0 and unchecks the box, so each edit session starts with no
            // selection.
            this.updateCount(0);
        }
        else if (90024 == actionId) {
            // Delete and cancel both just leave edit mode here. The caller already received the id
            // above.
            this.restoreNormalActions();
        }
        else if (90025 == actionId) {
            this.restoreNormalActions();
        }
    }
    
    /**
     * Inverse of entering edit mode: a single edit item with id 90023, back button and title
     * visible, checkbox and count hidden, and the count reset to 0.
     */
    private void restoreNormalActions() {
        final List<TitleBarItem> actions = new ArrayList<TitleBarItem>();
        final TitleBarItem titleBarItem = new TitleBarItem(this.getContext());
        titleBarItem.itemId = 90023;
        titleBarItem.setText(ThemeUtil.getStringById(R.string.edit));
        titleBarItem.setTextColorKey("default_black");
        actions.add(titleBarItem);
        this.setActions(actions);
        this.backButton.setVisibility(0);
        this.titleView.setVisibility(0);
        this.checkBox.setVisibility(4);
        this.countView.setVisibility(4);
        this.updateCount(0);
    }
    
    /**
     * A positive value shows the edit item and leaves edit mode if it is active. Zero or a
     * negative value removes all action items, so no edit item is offered.
     */
    public final void setSelectedCount(final int selectedCount) {
        this.selectedCount = selectedCount;
        if (this.selectedCount > 0) {
            this.restoreNormalActions();
        }
        else {
            this.setActions(Collections.emptyList());
        }
    }
    
    public final void updateCount(final int count) {
        this.countView.setText(String.format(ThemeUtil.getStringById(R.string.checkbox_already_selected), count));
        // With selectedCount 5, a count of 5 checks the box, while 3 or 0 uncheck it. With
        // selectedCount 0 the box stays unchecked.
        if (0 != count && count == this.selectedCount) {
            this.checkBox.setChecked(true, false, true);
        }
        else {
            this.checkBox.setChecked(false, false, true);
        }
    }
    
    @Override
    public final void onThemeChanged() {
        // The base call re-themes the background, buttons, title and action bar. The count view is
        // themed separately here.
        super.onThemeChanged();
        this.countView.setTextColor(ThemeManager.getInstance().resources.getColor("default_grey"));
    }
    
    public interface SelectionCounter
    {
        /**
         * Returns the number of selected items after the checkbox changes to the given state.
         * Counters name this onSelectAll or selectAll as well; each implements one.
         */
        default int countSelected(final boolean checked) {
            return onSelectAll(checked);
        }

        default int onSelectAll(final boolean checked) {
            return selectAll(checked);
        }

        default int selectAll(final boolean checked) {
            // If none of the three is overridden, the count is 0, which shows as 0 and leaves the
            // box unchecked.
            return 0;
        }
    }
}
