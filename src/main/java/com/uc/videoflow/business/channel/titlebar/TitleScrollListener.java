/*
 * Shrinks the header and its parts as scroll progress grows. It turns each scroll offset into a
 * progress value from 0 to 1 over the distance between the home page title height and the title
 * bar height. It then stores 1 minus that progress as the header's ratio and uses it to size the
 * header, scale and fade the avatar, slide the title toward a centred position and fade the
 * subtitle.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.business.overlay.WeMediaHeaderView;
import com.uc.videoflow.channel.widget.channel.ScrollOffsetListener;

final class TitleScrollListener implements ScrollOffsetListener {
    /**
     * The home view whose header is resized and whose isTouching flag is set on every offset
     * change.
     */
    final WeMediaHomeView homeView;

    TitleScrollListener(WeMediaHomeView weMediaHomeView) {
        this.homeView = weMediaHomeView;
    }

    // Collapses the header from the home page title height down to the title bar height as the content scrolls.
    @Override
    public final void onOffsetChanged(int offset) {
        // Set before any size work, on each offset change.
        this.homeView.isTouching = true;
        WeMediaHeaderView weMediaHeaderView = this.homeView.headerView;
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_home_page_title_height);
        int dimensionSize2 = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
        float abs = (float) offset;
        // Progress is the absolute offset over the collapsible span, so the sign of the offset
        // does not matter. With a 120 px title, a 48 px title bar and an offset of −36, the span
        // is 72 and progress is 0.5.
        abs = Math.abs(abs / ((float) (dimensionSize - dimensionSize2)));
        if (abs > 1.0f) {
            abs = 1.0f;
        }
        // Updates run only while the header's ratio is between 0 and 1. The value written next, 1
        // − progress, stays in that range.
        if (!(weMediaHeaderView.ratio < 0.0f) && !(weMediaHeaderView.ratio > 1.0f)) {
            weMediaHeaderView.ratio = 1.0f - abs;
            ViewGroup.LayoutParams layoutParams = weMediaHeaderView.getLayoutParams();
            dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_home_page_title_height);
            dimensionSize2 = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_home_page_title_height);
            int dimensionSize3 = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
            // In the example the header height becomes 120 − (int)(72 × 0.5) = 84 px.
            layoutParams.height = dimensionSize - ((int) (((float) (dimensionSize2 - dimensionSize3)) * abs));
            weMediaHeaderView.setLayoutParams(layoutParams);
            weMediaHeaderView.avatarView.setAlpha(weMediaHeaderView.ratio);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) weMediaHeaderView.avatarView.getLayoutParams();
            // The avatar scales from 60 dp square toward zero as ratio falls.
            layoutParams2.width = (int) (ThemeUtil.dipToPixel(60.0f) * weMediaHeaderView.ratio);
            layoutParams2.height = (int) (ThemeUtil.dipToPixel(60.0f) * weMediaHeaderView.ratio);
            layoutParams2.topMargin = (int) (((float) ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16))) * weMediaHeaderView.ratio);
            weMediaHeaderView.avatarView.setLayoutParams(layoutParams2);
            dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
            // This top margin centres the measured title within a title-bar-high band.
            int centeredTopMargin = (int) (((float) ((int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height) - weMediaHeaderView.titleView.getMeasuredHeight())) * 0.5f);
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) weMediaHeaderView.titleView.getLayoutParams();
            // The margin moves from dimen_6 at progress 0 to the centred margin at progress 1.
            // With dimen_6 = 18, a centred margin of 10 and progress 0.5, it is 18 − 0.5 × 8 = 14.
            titleLayoutParams.topMargin = (int) (((float) dimensionSize) - abs * ((float) (dimensionSize - centeredTopMargin)));
            weMediaHeaderView.titleView.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) weMediaHeaderView.subtitleView.getLayoutParams();
            layoutParams3.topMargin = (int) (((float) ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6))) * weMediaHeaderView.ratio);
            weMediaHeaderView.subtitleView.setLayoutParams(layoutParams3);
            weMediaHeaderView.subtitleView.setAlpha(weMediaHeaderView.ratio);
        }
    }
}
