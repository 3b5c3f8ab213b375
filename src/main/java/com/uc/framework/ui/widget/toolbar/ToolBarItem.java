/*
 * A vertical item for a bottom bar: an icon above a text, both centred, with an item id fixed at
 * construction. The setters pass icon, text and colour straight to the two child views.
 */
package com.uc.framework.ui.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An item of a bottom bar: an icon above a text, with an item id. */
public class ToolBarItem extends LinearLayout {
    /**
     * Final and set once in the constructor; getItemId returns it unchanged.
     */
    public final int itemId;
    protected final ImageView iconView;
    protected final TextView textView;

    public ToolBarItem(Context context) {
        // Makes an item with id 0 and no text.
        this(context, 0, null);
    }

    public ToolBarItem(Context context, int itemId, String text) {
        super(context);
        this.itemId = itemId;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        this.iconView = new ImageView(context);
        this.textView = new TextView(context);
        this.textView.setGravity(Gravity.CENTER);
        // A null text leaves the text view empty.
        if (text != null) {
            this.textView.setText(text);
        }
        // The icon is added before the text, which puts it above the text in the vertical layout.
        addView(this.iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(this.textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setIcon(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }
}
