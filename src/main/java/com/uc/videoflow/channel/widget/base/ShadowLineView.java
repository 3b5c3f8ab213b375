package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Divider line under a title bar. The line is drawn with paint; below it a short gradient from
 * shadowColor to transparent is drawn unless the mode is SOLID. colorName and alpha tell the owner
 * which theme color to put into paint.
 */
public final class ShadowLineView extends View {
    public static final class Mode {
        public static final int SHADOW = 0;
        public static final int SOLID = 1;
        public static final int OPAQUE = 2;

        private Mode() {
        }
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    public String colorName;
    public int alpha = -1;
    public int shadowColor;
    public int mode;
    public int lineHeight = 1;

    public ShadowLineView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int line = Math.min(lineHeight, height);
        canvas.drawRect(0, 0, width, line, paint);
        if (mode != Mode.SOLID && height > line) {
            shadowPaint.setShader(new LinearGradient(0, line, 0, height, shadowColor, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(0, line, width, height, shadowPaint);
        }
    }
}
