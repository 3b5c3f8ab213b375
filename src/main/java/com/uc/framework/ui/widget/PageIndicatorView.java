/*
 * Draws a "current/count" label in the theme's white, centred and then shifted sideways by a
 * scroll offset. Each setter stores its value and invalidates, so onDraw repaints with the new
 * numbers. The colour is read only in refreshTheme, which the constructor calls once.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.uc.framework.resources.ThemeManager;

/** "current / count" text of a picture pager, moved with the pages while they scroll. */
public class PageIndicatorView extends android.view.View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage;
    private int pageCount;
    private float scrollOffset;

    public PageIndicatorView(Context context) {
        super(context);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        refreshTheme();
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
        invalidate();
    }

    public void setPageCount(int count) {
        this.pageCount = count;
        invalidate();
    }

    public void setScrollOffset(float offset) {
        this.scrollOffset = offset;
        invalidate();
    }

    public void refreshTheme() {
        this.paint.setColor(ThemeManager.getInstance().theme.getColor("default_white"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the view.
        float y = getHeight() / 2f - (this.paint.descent() + this.paint.ascent()) / 2f;
        // The numbers are drawn exactly as stored, and a positive offset moves the text right.
        canvas.drawText(this.currentPage + "/" + this.pageCount, getWidth() / 2f + this.scrollOffset, y, this.paint);
    }
}
