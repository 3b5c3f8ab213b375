/*
 * Layout listener that ties a RecommendDialog's title row to one text view below it; addTextView
 * registers one on the title row's tree observer for each text view.
 */
package com.uc.framework.ui.widget.dialog;

import android.view.ViewTreeObserver;

import com.uc.framework.ui.widget.TextView;

final class TitleLineAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecommendDialog recommendDialog;
    final TextView anchorView;

    TitleLineAdjuster(RecommendDialog recommendDialog, TextView textView) {
        this.recommendDialog = recommendDialog;
        anchorView = textView;
    }

    // Hides the title's side rules when the title is at least as wide as the text,
    // otherwise stretches them to the text's left edge; runs once.
    @Override
    public final void onGlobalLayout() {
        int anchorViewWidth = anchorView.getMeasuredWidth();
        RecommendTitleView titleLine = recommendDialog.titleLine;
        int anchorLeft = anchorView.getLeft();
        // A zero measured width means the text has not been laid out, so nothing changes, yet the
        // listener is still removed.
        if (anchorViewWidth != 0)
            if ((int) titleLine.titleView.getPaint()
                .measureText(titleLine.titleView.getText().toString()) >= anchorViewWidth) {
                titleLine.leftRule.setVisibility(8);
                titleLine.rightRule.setVisibility(8);
            } else {
                // Both rules get the span from the left rule's right edge to the text's left edge;
                // for example, with 120 and 40 each rule becomes 80 wide.
                float width = (titleLine.leftRule.getRight() - anchorLeft);
                titleLine.leftRuleParams.width = (titleLine.rightRuleParams.width = (int) width);
                titleLine.leftRule.setLayoutParams(titleLine.leftRuleParams);
                titleLine.rightRule.setLayoutParams(titleLine.rightRuleParams);
            }
        recommendDialog.titleLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
