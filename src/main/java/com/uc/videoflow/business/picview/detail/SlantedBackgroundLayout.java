/*
 * A FrameLayout that paints a four-sided shape under its children. The top edge slopes from (0,
 * offset) to (width, offset + downLength), and the other edges follow the view's bounds. Example:
 * width 1080, offset 10, downLength 30 gives a top edge from y 10 on the left to y 40 on the
 * right.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

final class SlantedBackgroundLayout extends FrameLayout {

    final Path path;
    final int offset;
    final int downLength;
    final Paint paint;

    SlantedBackgroundLayout(Context context, Path path,
                            int offset, int downLength, Paint paint) {
        super(context);
        this.path = path;
        this.offset = offset;
        this.downLength = downLength;
        this.paint = paint;
    }

    @Override
    public final void draw(final Canvas canvas) {
        // The shared path is rebuilt on every draw, so it follows any change in the view's size.
        path.reset();
        path.moveTo(0, offset);
        path.lineTo(getWidth(), downLength + offset);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint);
        // super.draw runs after the fill, so the children appear on top of it.
        super.draw(canvas);
    }

}
