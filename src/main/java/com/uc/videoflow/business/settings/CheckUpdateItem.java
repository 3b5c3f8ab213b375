/*
 * A settings row whose right side stacks a detail text and a loading icon in one frame, so either
 * can show in the same spot. Tapping the row starts the spinner through CheckUpdateClickListener,
 * and showUpdateResult stops it and, for non-empty text, shows the result.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class CheckUpdateItem extends SettingItemView {

    /**
     * Spinner shown while a check runs; it is hidden at start and hidden again by
     * showUpdateResult.
     */
    ImageView loadingView;

    public CheckUpdateItem(Context context, EventListener eventListener, String rightText, String detailText) {
        super(context, eventListener, rightText, detailText);
        FrameLayout layout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rules 11 and 15 pin the frame to the parent's right edge and center it vertically.
        lp.addRule(11);
        lp.addRule(15);
        lp.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin)) / 4;
        addView(layout, lp);
        this.loadingView = new ImageView(getContext());
        this.loadingView.setVisibility(View.GONE);
        removeDetail();
        this.detailView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 21 is right plus vertical center, the same as the loading icon below, so the two
        // overlap.
        layoutParams1.gravity = 21;
        layoutParams1.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin);
        layout.addView(this.detailView, layoutParams1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = 21;
        layoutParams2.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin);
        layout.addView(this.loadingView, layoutParams2);
    }

    @Override
    public final void setActionIndex(int index) {
        // The index becomes the event id sent to the handler on each accepted tap.
        setOnClickListener(new CheckUpdateClickListener(this, index));
    }

    public final void showUpdateResult(String detail) {
        this.loadingView.clearAnimation();
        this.loadingView.setVisibility(View.GONE);
        // For null or empty text only the spinner goes away, and the detail stays hidden.
        if (StringUtils.isNotEmpty(detail)) {
            this.detailView.setText(detail);
            this.detailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        ImageView imageView = this.loadingView;
        ThemeUtil.setImageWithFilter(imageView, ThemeUtil.getDrawable("check_upgrade_loading.png"));
    }
}
