/*
 * Draws a rounded yellow badge with a thin border, with the first character of its letter centred
 * in white on top. Nothing is drawn when the letter is empty. Colors and text size are read from
 * the current theme on every draw, so a theme change shows on the next redraw.
 */
package com.uc.videoflow.base.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.R;

public final class LetterBadgeView extends View {

    /**
     * Only the first character is ever drawn.
     */
    private String letter = "#";
    private RectF boundsRect = new RectF();
    private ThemePaint paint = new ThemePaint((byte) 0);

    public LetterBadgeView(Context context) {
        super(context);
    }

    private Rect textBounds = new Rect();

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String letter = this.letter;
        RectF bounds = this.boundsRect;
        if (!TextUtils.isEmpty(letter)) {
            boundsRect.set(0, 0, getWidth(), getHeight());
            // background color
            paint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_yellow"));
            paint.setStyle(Paint.Style.FILL);
            // Corner radii equal to the full width and height round the corners as far as the
            // shape allows.
            canvas.drawRoundRect(boundsRect, getWidth(), getHeight(), paint);

            // background border
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_background_color"));
            canvas.drawRoundRect(boundsRect, getWidth(), getHeight(), paint);

            // letter
            final String actualLetter = letter.substring(0, 1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
            paint.setTextSize((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_19));
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            paint.getTextBounds(actualLetter, 0, actualLetter.length(), textBounds);
            // Centres the font's top-to-bottom span in the height: with height 40, top -20 and
            // bottom 5 the baseline is (40 - 5 - 20) / 2 + 20 = 27.5, so the text spans 7.5 to
            // 32.5.
            float baseline = (bounds.bottom - fontMetricsInt.bottom + fontMetricsInt.top) /
                    2f - fontMetricsInt.top;
            // Centres the measured glyph width; a 40-wide badge with a 14-wide glyph draws the
            // glyph at x = 13.
            canvas.drawText(actualLetter.substring(0, 1), (boundsRect.width() -
                    textBounds.width()) / 2f + bounds.left, baseline, paint);
        }
    }
}
