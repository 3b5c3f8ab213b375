/*
 * Cross-fades between content windows. Before a new content view is attached, the current frame is
 * drawn into an RGB_565 bitmap, and a 150 ms animator then paints that bitmap over the new content
 * with falling alpha. SnapshotFadeUpdateListener writes the animated fraction into fadeProgress
 * and invalidates the frame. SnapshotFadeEndListener resets fadeProgress to -1 and recycles the
 * bitmap.
 */
package com.uc.videoflow.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.uc.framework.TabContentView;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.resources.ThemeManager;
import com.uc.util.BitmapUtils;

public final class FadeMainFrame extends MainFrame {
    private final int fadeDuration = 150;
    private ValueAnimator fadeAnimator;
    Bitmap snapshot;
    private Paint paint;
    /**
     * Holds -1 while no fade is running; otherwise it holds the animated fraction from 0 to 1.
     */
    float fadeProgress = -1.0f;
    private Canvas snapshotCanvas;

    public FadeMainFrame(Context context, WindowCallbacks callBacks) {
        super(context, callBacks);
        this.paint = new Paint();
        this.snapshotCanvas = new Canvas();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.fadeProgress != -1.0f && this.snapshot != null && !this.snapshot.isRecycled()) {
            // Alpha falls as progress rises; at 0.4, for example, the snapshot is drawn at 255 -
            // 102 = 153.
            this.paint.setAlpha(255 - ((int) (this.fadeProgress * 255.0f)));
            canvas.drawColor(Color.alpha((int) (this.fadeProgress * 255.0f)));
            canvas.drawBitmap(this.snapshot, 0.0f, 0.0f, this.paint);
        }
    }

    @Override
    public final void setContentWindow(TabContentView contentWindow) {
        // snapshot the current content so it can be faded out over the new one
        if (!(getWidth() == 0 || getHeight() == 0)) {
            // Cancelling ends the old run first, so its end listener recycles the old bitmap and
            // resets fadeProgress before the new snapshot is taken, and the draw below then
            // renders no overlay into it.
            if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
                this.fadeAnimator.cancel();
            }
            this.snapshot = BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            this.snapshotCanvas.setBitmap(this.snapshot);
            this.snapshotCanvas.drawColor(ThemeManager.getInstance().resourceStrings.getColor("default_background_color"));
            // Calls this class's own draw, so the snapshot holds the old content as it is
            // currently displayed, on top of the theme background colour.
            draw(this.snapshotCanvas);
        }
        // When the view has no size yet, no snapshot is taken; the animator still runs, but draw
        // skips the overlay because snapshot is null.
        super.setContentWindow(contentWindow);
        if (this.fadeAnimator == null) {
            this.fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.fadeAnimator.setDuration(150);
        }
        // Listeners are replaced on every call, so each run has exactly one update listener and
        // one end listener.
        this.fadeAnimator.removeAllUpdateListeners();
        this.fadeAnimator.removeAllListeners();
        this.fadeAnimator.addUpdateListener(new SnapshotFadeUpdateListener(this));
        this.fadeAnimator.addListener(new SnapshotFadeEndListener(this));
        this.fadeAnimator.start();
    }
}
