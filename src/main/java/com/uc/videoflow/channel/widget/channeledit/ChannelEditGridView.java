/*
 * Sets up the grid view for channel editing. Above the cells sits a header with a left title and a
 * tappable right title that toggles edit mode. Below them sits a footer tip. A touch-down inside
 * an enlarged area around the right title asks the ChannelEditAdapter to switch to the opposite
 * mode. setEditable refreshes the right title and records that editing happened. The view
 * registers itself as its own item-remove listener and keeps the reported value as a vertical
 * offset for that hit test.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.channeledit.dragview.SelectionsManageView;

public final class ChannelEditGridView extends SelectionsManageView implements SelectionsManageView.ItemRemoveListener {

    /**
     * Set on the first switch into edit mode; nothing here resets it.
     */
    boolean hasEdited = false;
    private Rect hitRect = new Rect();
    private int padding = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_hot_text_padding);
    /**
     * Half the grid's vertical spacing; doubled below to get the full spacing back when trimming
     * margins.
     */
    private int verticalSpace = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_v_space) / 2;

    private TextView leftTitle;
    private TextView rightTitle;
    private TextView bottomTip;

    private int topOffset;

    public ChannelEditGridView(Context context) {
        super(context);

        // Half the horizontal grid spacing, less the title padding.
        int hSpace = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_h_space) / 2 - padding;

        // Create header view
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.LEFT | Gravity.TOP;
        // These margins are applied only on API 14 and above; older versions keep zero margins.
        if (Build.VERSION.SDK_INT >= 14) {
            leftParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_margin_top);
            // The full vertical grid spacing is subtracted so the gap under the title does not add
            // to the row spacing.
            leftParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpace * 2;
        }
        leftParams.leftMargin = padding;
        leftTitle = new TextView(getContext());
        leftTitle.setText(ThemeUtil.getStringById(R.string.infoflow_channel_edit_title_tips1));
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_text_size));
        leftTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftTitle.setLayoutParams(leftParams);

        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.RIGHT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= 14) {
            rightParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_margin_top);
            rightParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpace * 2;
        }
        rightParams.rightMargin = padding;
        rightTitle = new TextView(getContext());
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_text_size));
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setLayoutParams(rightParams);
        // Taps are handled in dispatchTouchEvent, not through a click listener.
        rightTitle.setClickable(true);

        AbsListView.LayoutParams headViewLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout headView = new FrameLayout(getContext());
        headView.addView(leftTitle);
        headView.addView(rightTitle);
        headView.setLayoutParams(headViewLP);
        this.headerView = headView;

        // Create footer view
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= 14) {
            tipParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_area_margin) - verticalSpace * 2;
            tipParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpace * 2;
        }
        tipParams.leftMargin = padding;
        bottomTip = new TextView(getContext());
        bottomTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_title_text_size));
        bottomTip.setText(ThemeUtil.getStringById(R.string.infoflow_channel_edit_title_tips3));
        bottomTip.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        FrameLayout footView = new FrameLayout(getContext());
        footView.addView(bottomTip, tipParams);
        this.footerView = footView;

        setVerticalSpacing(verticalSpace);
        setHorizontalSpacing(hSpace);

        // Starts outside edit mode; the override below also sets the right title's initial text
        // and leaves hasEdited false.
        setEditable(false);
        // The value passed to onItemRemoved is stored in topOffset.
        itemRemoveListener = this;
        setVerticalFadingEdgeEnabled(false);

        if (Build.VERSION.SDK_INT > 8) {
            // Over-scroll glow is turned off on API 9 and above.
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        // Runs last because it colours all three TextViews built above.
        refreshTextColors();
    }

    public final void refreshTextColors() {
        int color = ThemeManager.getInstance().theme.getColor("default_grey");
        leftTitle.setTextColor(color);
        bottomTip.setTextColor(color);
        rightTitle.setTextColor(color);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Example: at density 2 the rectangle grows by 20 px on each side horizontally and by 22
        // px on each side vertically.
        rightTitle.getHitRect(hitRect);
        final float density = getResources().getDisplayMetrics().density;
        // Enlarge the hit test area to make the Right-Title easy to click
        hitRect.inset((int) (density * -10), (int) (density * -11));

        // Only ACTION_DOWN toggles; every event, inside the area or not, still goes on to the base
        // class.
        if (hitRect.contains((int) event.getX(), (int) event.getY() - topOffset)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getAdapter() instanceof ChannelEditAdapter) {
                    ChannelEditAdapter adapter = (ChannelEditAdapter) getAdapter();
                    // The title is refreshed from the mode as it is before the toggle request.
                    updateTitleText();
                    // Requests the opposite of the current mode, with selection-changed true so an
                    // exiting badge can animate out.
                    adapter.setEditMode(handler instanceof SelectionsManageView.EditableHandler ? false : true, true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void updateTitleText() {
        // The text follows the handler type, the same test the adapter uses for edit mode.
        if (handler instanceof SelectionsManageView.EditableHandler) {
            rightTitle.setText(ThemeUtil.getStringById(R.string.infoflow_channel_edit_title_tips4));
        } else {
            rightTitle.setText(ThemeUtil.getStringById(R.string.infoflow_edit));
        }
        invalidate();
    }

    @Override
    public final void onItemRemoved(int lastVisibleRow) {
        topOffset = lastVisibleRow;
    }

    @Override
    public final void setEditable(boolean editing) {
        // The base call runs first so the handler already reflects the new mode when the title is
        // refreshed.
        super.setEditable(editing);
        updateTitleText();
        if (editing) {
            hasEdited = true;
        }
    }

    public final void setTipVisible(boolean visible) {
        // GONE also removes the tip's space from the footer.
        bottomTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
