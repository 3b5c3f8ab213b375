/*
 * Builds a caption panel pinned to the bottom of a picture gallery: a scrolling column with a
 * title and a description, a slanted bar above it that holds a page indicator, and a guide view.
 * The scroll view gets a fixed id so the bar can be laid out ABOVE it. Its FitContentScrollView
 * class shrinks it to the text's height, so the bar moves down with a short caption. refreshTheme
 * recolours the text, the indicator and the guide, and the constructor calls it once at the end.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.PageIndicatorView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.guide.GuideView;
import com.uc.videoflow.business.guide.GuideViewFactory;

public final class DescriptionPanel extends RelativeLayout {

    public TextView titleView;
    public TextView descView;
    public ScrollView scrollView;
    public PageIndicatorView pageIndicator;

    public GuideView guideView;

    public DescriptionPanel(Context context) {
        super(context);

        final int space = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_padding_l_r);
        // The indicator bar's ABOVE rule refers to this id, so the scroll view and the rule must
        // use the same value.
        int descriptionId = 2000;

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(space, 0, space, 0);
        titleView = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels rather
        // than being scaled again.
        titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_title_size));

        // -2 is WRAP_CONTENT for both width and height.
        view.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
        descView = new TextView(context);

        // The description starts hidden and takes no space; nothing in this class makes it
        // visible.
        descView.setVisibility(GONE);

        descView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_text_size));
        // Adds the dimension as extra pixels between lines, with the multiplier left at 1.
        descView.setLineSpacing(
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_space), 1f);
        descView.setAlpha(0.5f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_space);
        view.addView(descView, params);

        // FitContentScrollView reads its padding back through this panel's scrollView field while
        // measuring, and this assignment sets that field.
        scrollView = new FitContentScrollView(this, context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setFadingEdgeLength(0);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The last of these calls wins, so the vertical scrollbar ends up disabled.
        scrollView.setVerticalScrollBarEnabled(false);

        int descriptionPadding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_padding_t);
        scrollView.setPadding(0, descriptionPadding,
                0, descriptionPadding);
        scrollView.setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_50_black"));
        scrollView.addView(view);
        this.scrollView = scrollView;
        scrollView.setId(descriptionId);

        int descriptionHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_height);
        // The width is MATCH_PARENT and the height is a fixed dimension, but FitContentScrollView
        // may measure shorter when the text is short.
        LayoutParams lp = new LayoutParams(-1, descriptionHeight);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(scrollView, lp);

        // The slanted bar is filled with the same half-black colour as the scroll view background,
        // so the two read as one block.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_50_black"));
        Path path = new Path();

        int offset = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_page_bar_offset);
        int downLength = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_page_bar_down_length);
        FrameLayout indicatorView = new SlantedBackgroundLayout(context, path, offset, downLength, paint);

        // A FrameLayout with no background is flagged to skip drawing, and the framework can then
        // bypass the overridden draw; clearing the flag keeps the slanted fill visible.
        indicatorView.setWillNotDraw(false);
        final int padding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_padding_l_r);
        indicatorView.setPadding(padding, 0, padding, 0);

        pageIndicator = new PageIndicatorView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
        // BOTTOM gravity puts the indicator in the filled part of the bar, below the sloped top
        // edge.
        params2.gravity = Gravity.BOTTOM;
        indicatorView.addView(pageIndicator, params2);

        int indicatorHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_description_page_bar_height);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, indicatorHeight);
        lp2.addRule(RelativeLayout.ABOVE, descriptionId);
        addView(indicatorView, lp2);

        guideView = GuideViewFactory.create(getContext(), 2);
        View guideViewViewHolder = guideView.getView();
        LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.addRule(CENTER_HORIZONTAL);
        // The guide view is added last, so it draws over the other children; with no vertical rule
        // it sits at the panel's top.
        addView(guideViewViewHolder, lp3);
        refreshTheme();
    }

    public final void refreshTheme() {

        ResourceStrings theme = ThemeManager.getInstance().currentTheme;
        titleView.setTextColor(theme.getColor("absolute_white"));
        descView.setTextColor(theme.getColor("absolute_white"));

        // The guide view, unlike the page indicator, is used without a null check.
        if (pageIndicator != null) {
            pageIndicator.refreshTheme();
        }

        guideView.updateTheme();
    }
}
