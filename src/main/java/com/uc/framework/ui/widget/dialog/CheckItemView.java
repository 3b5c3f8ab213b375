package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;

/** A text row of a dialog that can be checked; highlighted rows use the highlight colour. */
public class CheckItemView extends LinearLayout {
    public boolean highlighted;
    public boolean checked;
    protected final TextView content;

    public CheckItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        this.content = new TextView(context);
        addView(this.content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshStyle();
    }

    public View getContent() {
        return this.content;
    }

    public void setText(CharSequence text) {
        this.content.setText(text);
    }

    /** Sets the text colour from the theme. */
    public void refreshStyle() {
        this.content.setTextColor(ThemeManager.getInstance().theme.getColor(this.highlighted ? "dialog_highlight_text_color" : "default_black"));
    }
}
