package com.uc.videoflow.business.picview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.event.EventListener;

/**
 * Zoomable picture of one gallery page. It starts at the fit scale of the picture, shifted down by
 * offsetY while the toolbar shows; pinch zooms between the scaler's limits and a drag pans a
 * zoomed picture (the gallery's pager pages on a drag of an unzoomed one). A tap sends 292 (toggle bars), a long press 293 with the press position (save
 * with ring), its release 294.
 */
public final class PicImageView extends ImageView {
    private static final int MAX_PLAIN_SIDE = 2048;

    final EventListener controller;
    public int mIndex;
    public boolean isFirstPage;
    public boolean toolbarShown;
    public int toolbarOffset;
    public int offsetY;
    public final ScaleController scaleController = new ScaleController();
    /** Same as {@link #scaleController}: its state tells whether the picture was moved. */
    public final ScaleController touchController = scaleController;
    public final PicImageHolder holder;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean longPressed;

    public PicImageView(Context context, EventListener controller) {
        super(context);
        this.controller = controller;
        this.holder = new PicImageHolder(this);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleController.zoomBy(detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                send(292, null);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scaleController.panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                EventMessage message = EventMessage.obtain();
                message.put(EventKeys.KEY_ARG1, (int) e.getX());
                message.put(EventKeys.KEY_ARG2, (int) e.getY());
                message.put(EventKeys.KEY_VIEW, PicImageView.this);
                send(293, message);
                message.recycle();
            }
        });
    }

    private void send(int command, EventMessage message) {
        if (controller != null) {
            controller.handleEvent(command, message, null);
        }
    }

    /**
     * The drawable for the scaler's bitmap; very large bitmaps are drawn in tiles.
     */
    public final Drawable createDrawable(ImageScaler scaler) {
        Bitmap bitmap = scaler.mBitmap;
        if (bitmap.getWidth() > MAX_PLAIN_SIDE || bitmap.getHeight() > MAX_PLAIN_SIDE) {
            return new TiledBitmapDrawable(bitmap);
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && longPressed) {
            longPressed = false;
            send(294, null);
        }
        // a drag of a picture at its fitted zoom is left to the gallery's pager, which pages on it
        return action != MotionEvent.ACTION_MOVE || scaleController.zoom > 1.0f || scaleDetector.isInProgress();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleController.update();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        scaleController.apply();
        super.onDraw(canvas);
    }

    /**
     * Zoom limits and the current zoom and pan of the picture. update() goes back to the initial
     * (fitted) zoom, centred, shifted by offsetY.
     */
    public final class ScaleController {
        public float maxScaleX = 3.0f;
        public float initScaleX = 1.0f;
        public float minScaleX = 1.0f;
        public float maxScaleY = 3.0f;
        public float initScaleY = 1.0f;
        public float minScaleY = 1.0f;
        public int offsetY;
        /** 0 at the fitted place, 1 zoomed, 2 dragged off its place. */
        public int state;
        private float zoom = 1.0f;
        private float panX;
        private float panY;
        private final Matrix matrix = new Matrix();

        public final void update() {
            zoom = 1.0f;
            panX = 0.0f;
            panY = 0.0f;
            state = 0;
            invalidate();
        }

        final void zoomBy(float factor) {
            zoom = Math.max(minScaleX / Math.max(initScaleX, 0.01f), Math.min(maxScaleX / Math.max(initScaleX, 0.01f), zoom * factor));
            if (state != 2) {
                state = zoom != 1.0f ? 1 : 0;
            }
            invalidate();
        }

        final void panBy(float dx, float dy) {
            if (zoom > 1.0f) {
                panX += dx;
                panY += dy;
                state = 2;
                invalidate();
            }
        }

        final void apply() {
            Drawable drawable = getDrawable();
            if (drawable == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            if (dw <= 0 || dh <= 0) {
                return;
            }
            float fit = Math.min(getWidth() / dw, getHeight() / dh) * zoom;
            matrix.reset();
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - dw * fit) / 2.0f + panX, (getHeight() - dh * fit) / 2.0f + panY + offsetY);
            setImageMatrix(matrix);
        }
    }
}
