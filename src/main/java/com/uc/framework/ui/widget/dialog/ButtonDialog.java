/*
 * Builds a bottom dialog's content in call order. setMessage adds one message row the first time
 * and only changes its text after that. addButtons appends a row of two equal-width text buttons
 * with the ids leftButtonId and rightButtonId. The dialog itself receives their clicks and
 * touches, so the id says which button was used. addLeftText goes to setMessage, so a message set
 * before the buttons sits above them.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;

/**
 * A bottom dialog with a message and a row of two buttons (left and right); the clicked button's
 * id ({@link #leftButtonId} / {@link #rightButtonId}) goes to the callback, then the dialog
 * closes.
 */
public class ButtonDialog extends BaseBottomDialog {
    protected android.widget.TextView messageView;

    public ButtonDialog(Context context) {
        super(context);
    }

    /**
     * Converts density-independent units to pixels with the display metrics, and the cast
     * truncates; for example, 20 at density 2.0 gives 40 px.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, this.mContext.getResources().getDisplayMetrics());
    }

    /** Adds a message row (the first call) or sets its text (later calls). */
    public ButtonDialog setMessage(String text) {
        // The view is created only on the first call, so later calls reuse the same row instead of
        // stacking new ones.
        if (this.messageView == null) {
            this.messageView = new android.widget.TextView(this.mContext);
            this.messageView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            this.messageView.setPadding(dp(20), dp(20), dp(20), dp(20));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the
            // text.
            this.contentLayout.addView(this.messageView, new LinearLayout.LayoutParams(-1, -2));
        }
        this.messageView.setText(text);
        return this;
    }

    public ButtonDialog setButtons(String left, String right) {
        // The cast holds because addButtons returns this dialog.
        return (ButtonDialog) addButtons(left, right);
    }

    @Override
    public BaseBottomDialog addLeftText(String text) {
        return setMessage(text);
    }

    @Override
    public BaseBottomDialog addButtons(String left, String right) {
        LinearLayout row = new LinearLayout(this.mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each button gets width 0 and weight 1, so the two split the row's width evenly, half
        // each.
        row.addView(button(left, leftButtonId), weighted());
        row.addView(button(right, rightButtonId), weighted());
        this.contentLayout.addView(row, new LinearLayout.LayoutParams(-1, dp(48)));
        return this;
    }

    private android.widget.TextView button(String text, int id) {
        android.widget.TextView b = new android.widget.TextView(this.mContext);
        b.setId(id);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        // The dialog is the listener for both buttons, and the view id set above tells which one
        // was clicked.
        b.setOnClickListener(this);
        b.setOnTouchListener(this);
        return b;
    }

    private static LinearLayout.LayoutParams weighted() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
        lp.weight = 1f;
        return lp;
    }
}
