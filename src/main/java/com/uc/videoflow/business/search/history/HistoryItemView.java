/*
 * Lays out one history row: a bold, single-line query title that fills the free width, then a
 * small delete icon on the right. HistoryAdapter sets the row position. HistoryDeleteListener
 * reads that position and the listener when the icon is tapped.
 */
package com.uc.videoflow.business.search.history;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.splashscreen.ErrorPanel;

public final class HistoryItemView extends LinearLayout {
    int position;
    EventListener listener;
    TextView titleView;
    private ImageView deleteButton;

    public HistoryItemView(Context context, EventListener eventListener) {
        super(context);
        this.listener = eventListener;
        // 0 is LinearLayout.HORIZONTAL, so the title and the icon sit side by side.
        setOrientation(0);
        this.titleView = new TextView(getContext());
        // Unit 0 means pixels, so the 14dp size is converted to pixels first.
        this.titleView.setTextSize(0, DisplayUtil.convertDipToPixels(ContextManager.getApplicationContext(), 14.0f));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // 16 is Gravity.CENTER_VERTICAL.
        this.titleView.setGravity(16);
        // Style 1 is Typeface.BOLD, applied on top of the current typeface.
        this.titleView.setTypeface(this.titleView.getTypeface(), 1);
        // A wrap-content (-2) width with weight 1 lets the title take all the spare width, which
        // pushes the delete icon to the right edge. Long queries are cut with an ellipsis at the
        // end.
        LayoutParams titleParams = new LayoutParams(-2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48), 1.0f);
        titleParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(this.titleView, titleParams);
        this.deleteButton = new ImageView(getContext());
        // The icon is a fixed 12dp square; the 17 below is Gravity.CENTER.
        LayoutParams layoutParams = new LayoutParams(ThemeUtil.dipToPixel(12.0f), ThemeUtil.dipToPixel(12.0f));
        layoutParams.gravity = 17;
        layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22);
        addView(this.deleteButton, layoutParams);
        ErrorPanel.applyPadding(this.deleteButton, ThemeUtil.dipToPixel(5.0f), ThemeUtil.dipToPixel(5.0f), ThemeUtil.dipToPixel(5.0f), ThemeUtil.dipToPixel(5.0f));
        // The delete listener reads this view's position and listener when the icon is clicked, so
        // both must be set before the user taps.
        this.deleteButton.setOnClickListener(new HistoryDeleteListener(this));
        this.deleteButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_delete.png"));
        this.titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
    }
}
