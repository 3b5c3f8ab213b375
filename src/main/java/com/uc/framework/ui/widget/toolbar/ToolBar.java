package com.uc.framework.ui.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A bottom bar of items (an item group) laid side by side. A click on an item goes to the bar's
 * {@link Listener}. With {@link #hasBorder} a top border line is drawn.
 */
public class ToolBar extends LinearLayout implements View.OnClickListener {
    /** Told when an item of the bar is clicked; listeners use either spelling. */
    public interface Listener {
        default void onToolbarItemClick(ToolbarItem item) {
        }

        default void onToolBarItemClick(ToolBarItem item) {
        }
    }

    public boolean hasBorder;
    protected ToolbarItemGroup itemGroup;
    protected Listener listener;
    private final Paint borderPaint = new Paint();

    public ToolBar(Context context) {
        this(context, (byte) 0);
    }

    public ToolBar(Context context, byte style) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        this.borderPaint.setColor(0x1F000000);
    }

    public void setToolbarListener(Listener listener) {
        this.listener = listener;
    }

    public void setItemGroup(ToolbarItemGroup group) {
        this.itemGroup = group;
        removeAllViews();
        if (group != null) {
            for (ToolbarItem item : group.getItems()) {
                item.setOnClickListener(this);
            }
        }
        layoutItems();
    }

    /** Adds the group's items with equal widths. */
    protected void layoutItems() {
        if (this.itemGroup == null) {
            return;
        }
        List<ToolbarItem> items = this.itemGroup.getItems();
        for (ToolbarItem item : items) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            addView(item, lp);
        }
    }

    public void setBarBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void onThemeChange() {
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null && v instanceof ToolbarItem) {
            this.listener.onToolbarItemClick((ToolbarItem) v);
            this.listener.onToolBarItemClick((ToolbarItem) v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.hasBorder) {
            canvas.drawRect(0, 0, getWidth(), 1, this.borderPaint);
        }
    }
}
