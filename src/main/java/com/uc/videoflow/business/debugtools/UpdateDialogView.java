/*
 * Builds and caches the custom content of an UpdateDialog as a vertical layout with three themed
 * text rows. The rows are a title centered inside a frame, then the header, then the body with
 * side margins and extra line spacing. Each row's text is read once from the dialog's content and
 * converted from HTML. The layout is built on the first getView call and returned unchanged
 * afterwards, so content text is never re-read; updateTheme only invalidates the cached layout.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.auto.theme.ThemeColor;
import com.uc.framework.ui.widget.dialog.DialogContent;
import com.uc.videoflow.R;

final class UpdateDialogView implements DialogContent {
    private ATTextView bodyView;
    private LinearLayout contentLayout;
    private ATTextView headerView;
    final UpdateDialog outer;
    private ATTextView titleView;

    UpdateDialogView(UpdateDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void updateTheme() {
        getView().invalidate();
    }

    @Override
    public final View getView() {
        // This guard makes the whole build run once; every later call returns the same layout
        // object.
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.outer.context());
            // The background color is resolved once here, at build time.
            this.contentLayout.setBackgroundColor(new ThemeColor("default_white").getColor());
            this.contentLayout.setOrientation(1);
            LinearLayout linearLayout = this.contentLayout;
            FrameLayout frameLayout = new FrameLayout(this.outer.context());
            this.titleView = new ATTextView(this.outer.context());
            this.titleView.setText(UpdateDialog.fromHtml(this.outer.info.getTitle()));
            this.titleView.setGravity(17);
            this.titleView.setThemeTextColor("default_black");
            this.titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_title_text_size));
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
            titleParams.gravity = 17;
            // The title is centered inside a frame that takes the row, and the frame carries the
            // title's top margin.
            frameLayout.addView(this.titleView, titleParams);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_title_top_margin);
            linearLayout.addView(frameLayout, layoutParams);
            linearLayout = this.contentLayout;
            // The header and body fields are set only inside this block, which runs while
            // contentLayout is still null, so each is created exactly once.
            if (this.headerView == null) {
                this.headerView = new ATTextView(this.outer.context());
                this.headerView.setText(UpdateDialog.fromHtml(this.outer.info.getHeader()));
                this.headerView.setGravity(17);
                this.headerView.setThemeTextColor("default_black");
                this.headerView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_header_text_size));
            }
            ATTextView header = this.headerView;
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_header_top_margin);
            layoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_header_bottom_margin);
            linearLayout.addView(header, layoutParams);
            linearLayout = this.contentLayout;
            if (this.bodyView == null) {
                this.bodyView = new ATTextView(this.outer.context());
                this.bodyView.setText(UpdateDialog.fromHtml(this.outer.info.getBody()));
                this.bodyView.setGravity(19);
                this.bodyView.setThemeTextColor("default_black");
                this.bodyView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_body_text_size));
                this.bodyView.setLineSpacing(0.0f, 1.4f);
            }
            ATTextView body = this.bodyView;
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_body_top_margin);
            layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
            // The right margin copies the left one, so the body is inset equally on both sides.
            layoutParams.rightMargin = layoutParams.leftMargin;
            linearLayout.addView(body, layoutParams);
        }
        return this.contentLayout;
    }
}
