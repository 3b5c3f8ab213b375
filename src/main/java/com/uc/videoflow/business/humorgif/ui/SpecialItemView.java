/*
 * Builds one tile of the horizontal special list: a fixed-size cover image above a single-line
 * title. The constructor only creates and styles the views. SpecialListView.setItems fills in
 * item, index, the cover URL and the title afterwards. The click listener reads item and index
 * from these fields at tap time, so it always sees the latest binding.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.gif.offline.SpecialItem;
import com.uc.videoflow.channel.widget.image.ImageWidget;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public final class SpecialItemView extends LinearLayout {

    /**
     * The cover is fixed at 256 by 104 dp, converted to pixels once when the class loads.
     */
    private static final int imageWidth = ThemeUtil.dipToPixel(256f);
    private static final int imageHeight = ThemeUtil.dipToPixel(104f);

    /**
     * Shared with every other tile in the same list; SpecialItemClickListener sends the tile's
     * click event here.
     */
    EventListener eventListener;

    InfoFlowItemView coverView;
    TextView titleView;

    /**
     * Set by SpecialListView.setItems together with index, which is the tile's zero-based position
     * in the row.
     */
    SpecialItem item;
    int index;

    public SpecialItemView(Context context, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;

        setOrientation(LinearLayout.VERTICAL);

        coverView = new InfoFlowItemView(getContext());
        addView(coverView, imageWidth, imageHeight);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        addView(titleView, layoutParams);

        setOnClickListener(new SpecialItemClickListener(this));

        titleView.setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
        ImageWidget.StateDrawables stateDrawables = new ImageWidget.StateDrawables();
        // One default image serves as the initial, loading and error state, so a tile looks the
        // same until its cover finishes loading and stays that way if loading fails.
        stateDrawables.initDrawable = ThemeUtil.getDrawable("special_default.png");
        stateDrawables.loadingDrawable = ThemeUtil.getDrawable("special_default.png");
        stateDrawables.errorDrawable = ThemeUtil.getDrawable("special_default.png");
        coverView.setStateDrawables(stateDrawables);
    }


}
