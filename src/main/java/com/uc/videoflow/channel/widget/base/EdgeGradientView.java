/*
 * Paints a solid band edgeSize px thick with paint against the top or bottom edge, then fills the
 * rest of the height with a vertical LinearGradient that runs from fadeColor beside the band to
 * fully transparent at the far edge. The band is clamped to the view height, so a view no taller
 * than edgeSize is all band and gets no gradient.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * A line at one edge with a gradient from fadeColor to transparent next to it. edgeMode 0 puts the
 * line at the top, 1 at the bottom; edgeSize is the line thickness in px.
 */
public final class EdgeGradientView extends View {
    public static final class Style {
        public static final int STYLE_NORMAL = 0;
        public static final int STYLE_SECONDARY = 1;
        public static final int STYLE_FADE = 2;

        private Style() {
        }
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fadePaint = new Paint();
    public final int style;
    public int fadeColor;
    public int edgeMode;
    public int edgeSize = 1;

    public EdgeGradientView(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int line = Math.min(edgeSize, height);
        // Any edgeMode other than 1 takes the top-edge branch below.
        if (edgeMode == 1) {
            canvas.drawRect(0, height - line, width, height, paint);
            if (height > line) {
                // The gradient starts at the band's upper border (y = height - line) and ends at y
                // = 0, so it is strongest beside the band and fades upward to colour 0,
                // transparent.
                fadePaint.setShader(new LinearGradient(0, height - line, 0, 0, fadeColor, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, width, height - line, fadePaint);
            }
        } else {
            canvas.drawRect(0, 0, width, line, paint);
            if (height > line) {
                // Mirror of the bottom case: full fadeColor at y = line, transparent at the bottom
                // edge.
                fadePaint.setShader(new LinearGradient(0, line, 0, height, fadeColor, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(0, line, width, height, fadePaint);
            }
        }
    }
}
