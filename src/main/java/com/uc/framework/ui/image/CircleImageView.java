/*
 * Draws the view's image clipped to a circle or a rounded rectangle, with an optional border
 * stroke, a fill behind the image and a background drawable inside the border. Any image that is
 * set is turned into a Bitmap, and non-bitmap drawables are rendered into a new bitmap. setup
 * wraps that bitmap in a clamped BitmapShader whose matrix center-crops it into the inner
 * rectangle, and onDraw paints the shapes with that shader. setup has to run again whenever the
 * size, the border or the bitmap changes. Calls made before the constructor body runs are deferred
 * through pendingSetup. A TiledBitmapDrawable skips all of this and is drawn by ImageView itself.
 */
package com.uc.framework.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeFilter;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.picview.TiledBitmapDrawable;

import java.lang.ref.WeakReference;

public final class CircleImageView extends LayoutGuardImageView {
    /**
     * This is the only scale type accepted, because setup does its own center-crop through the
     * shader matrix.
     */
    private static final ImageView.ScaleType FORCED_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    /**
     * Stroke paint for the border; it takes its color and width from borderColor and borderWidth
     * only inside setup.
     */
    public final Paint borderPaint;
    private BitmapShader shader;
    private final Matrix shaderMatrix;
    /**
     * Opaque black (0xFF000000) by default; a new value takes effect at the next setup, not at
     * once.
     */
    public int borderColor = -16777216;
    /**
     * CIRCLE or ROUNDED_RECT; onDraw draws nothing for any other value, and setup computes the
     * border geometry for the current value.
     */
    public int shapeType = ShapeType.CIRCLE;
    /**
     * The area the bitmap fills: the view bounds inset by borderWidth on every side.
     */
    private final RectF imageRect = new RectF();
    /**
     * The whole view for circles; for rounded rectangles it is inset by half the border so the
     * stroke stays inside the view.
     */
    private final RectF borderRect = new RectF();
    private int borderWidth = 0;
    private final Paint bitmapPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Zero means no fill is drawn behind the image.
     */
    private int fillColor = 0;
    private Bitmap mBitmap;
    private int imageWidth;
    private int imageHeight;
    /**
     * initialized is false while ImageView's constructor runs, so setup calls from there only set
     * pendingSetup. pendingSetup has no initializer, so a value set during super() survives and
     * the constructor can replay it.
     */
    private boolean initialized;
    private boolean pendingSetup;
    /**
     * Set when a TiledBitmapDrawable is shown; then no bitmap is built and ImageView draws the
     * drawable itself.
     */
    private boolean useDrawableDirectly;
    private Drawable backgroundDrawable;
    /**
     * Corner radius in pixels for ROUNDED_RECT.
     */
    private int cornerRadius = 30;
    /**
     * circleRadius is the radius of the image circle; borderRadius is the radius of the border
     * stroke's center line.
     */
    private float circleRadius;
    private float borderRadius;
    /**
     * Holds the 2x2 bitmap reused for ColorDrawables. It is rebuilt when it has been collected or
     * recycled.
     */
    private WeakReference cachedBitmapRef;
    /**
     * Config used for bitmaps created from drawables that are not BitmapDrawables.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static final class ShapeType {
        public static final int CIRCLE = 1;
        public static final int ROUNDED_RECT = 2;
        private static final int[] ALL_SHAPES = {CIRCLE, ROUNDED_RECT};

        protected ShapeType() {
        }
    }

    public CircleImageView(Context context) {
        super(context, false);
        this.borderPaint = new Paint();
        this.shaderMatrix = new Matrix();
        // Calls the superclass directly, because this class's setScaleType accepts only this value
        // and does not pass it on.
        super.setScaleType(FORCED_SCALE_TYPE);
        this.initialized = true;
        // Replays a setup that was requested during the superclass constructor, before this
        // object's fields were ready.
        if (this.pendingSetup) {
            setup();
            this.pendingSetup = false;
        }
    }

    @Override // android.widget.ImageView
    public final ImageView.ScaleType getScaleType() {
        return FORCED_SCALE_TYPE;
    }

    @Override // android.widget.ImageView
    public final void setScaleType(ImageView.ScaleType scaleType) {
        // Passing CENTER_CROP is accepted but changes nothing.
        if (scaleType != FORCED_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override // android.widget.ImageView
    public final void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override // android.widget.ImageView, android.view.View
    protected final void onDraw(Canvas canvas) {
        // Tiled drawables bypass the shader path entirely.
        if (useDrawableDirectly) {
            super.onDraw(canvas);
            return;
        }
        if (this.mBitmap != null) {
            // The background is drawn only when there is a border, and it covers borderRect
            // beneath the fill, the image and the stroke.
            if (this.borderWidth != 0 && this.backgroundDrawable != null) {
                this.backgroundDrawable.setBounds((int) this.borderRect.left, (int) this.borderRect.top, (int) this.borderRect.right, (int) this.borderRect.bottom);
                this.backgroundDrawable.draw(canvas);
            }
            if (this.fillColor != 0) {
                if (this.shapeType == ShapeType.ROUNDED_RECT) {
                    canvas.drawRoundRect(this.imageRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
                } else if (this.shapeType == ShapeType.CIRCLE) {
                    canvas.drawCircle(this.imageRect.centerX(), this.imageRect.centerY(), this.circleRadius, this.fillPaint);
                }
            }
            if (this.shapeType == ShapeType.ROUNDED_RECT) {
                canvas.drawRoundRect(this.imageRect, this.cornerRadius, this.cornerRadius, this.bitmapPaint);
                if (this.borderWidth != 0) {
                    // Adds half the border to the corner radius so the stroke's corners stay
                    // concentric with the image's corners; radius 30 and border 4 give 32.
                    canvas.drawRoundRect(this.borderRect, this.cornerRadius + (this.borderWidth / 2), this.cornerRadius + (this.borderWidth / 2), this.borderPaint);
                }
            } else if (this.shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.circleRadius, this.bitmapPaint);
                if (this.borderWidth != 0) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.borderRadius, this.borderPaint);
                }
            }
        }
    }

    @Override // android.widget.ImageView, android.view.View
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles, radii and shader matrix all depend on the view size.
        setup();
    }

    public final void setBorderWidth(int borderWidth) {
        // An unchanged width skips the rebuild.
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            setup();
        }
    }

    @Override // android.widget.ImageView
    public final void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        updateBitmap();
    }

    @Override // android.widget.ImageView
    public final void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Tiled drawables are not converted to a bitmap; onDraw hands them to ImageView.
        if (drawable instanceof TiledBitmapDrawable) {
            this.useDrawableDirectly = true;
        } else {
            updateBitmap();
        }
    }

    @Override // android.widget.ImageView
    public final void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap;
        int fallbackSize = 50;
        // A missing drawable yields a null bitmap, which setup and onDraw treat as nothing to
        // draw.
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable already holds a bitmap, so it is used without rendering.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            if (!(drawable instanceof ColorDrawable)) {
                // A reported size of 0 or less falls back to 50 px.
                int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 50;
                int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallbackSize;
                bitmap = com.uc.util.BitmapUtils.createBitmap(intrinsicWidth, intrinsicHeight, this.bitmapConfig);
            } else if (this.cachedBitmapRef == null || this.cachedBitmapRef.get() == null || ((Bitmap) this.cachedBitmapRef.get()).isRecycled()) {
                // A color fills any size, so a tiny shared bitmap is enough.
                bitmap = com.uc.util.BitmapUtils.createBitmap(2, 2, this.bitmapConfig);
                this.cachedBitmapRef = new WeakReference(bitmap);
            } else {
                bitmap = (Bitmap) this.cachedBitmapRef.get();
            }
            Canvas canvas = new Canvas(bitmap);
            // Renders the drawable stretched over the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            // Any Exception from allocation or drawing leaves the view without a bitmap instead of
            // propagating.
            bitmap = null;
        }
        return bitmap;
    }

    private void updateBitmap() {
        if (this.useDrawableDirectly) {
            // Tiled drawables are drawn by ImageView, so no bitmap is kept.
            this.mBitmap = null;
        } else {
            this.mBitmap = createBitmapFromDrawable(getDrawable());
        }
        setup();
    }

    private void setup() {
        float scale;
        float dx;
        float dy = 0.0f;
        if (!this.initialized) {
            this.pendingSetup = true;
        } else if (getWidth() != 0 || getHeight() != 0) {
            if (this.mBitmap == null) {
                // Redraws so that onDraw, finding no bitmap, paints nothing.
                invalidate();
                return;
            }
            // CLAMP repeats the edge pixels if the scaled bitmap leaves any gap.
            this.shader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapPaint.setAntiAlias(true);
            this.bitmapPaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(this.fillColor);
            this.imageHeight = this.mBitmap.getHeight();
            this.imageWidth = this.mBitmap.getWidth();
            this.borderRect.set(0.0f, 0.0f, getWidth(), getHeight());
            // A 100x100 view with border 4 gives imageRect 4 to 96 and circleRadius 46, so the
            // 4-pixel stroke around radius 48 covers 46 to 50 and meets the image edge.
            this.imageRect.set(this.borderWidth, this.borderWidth, this.borderRect.width() - this.borderWidth, this.borderRect.height() - this.borderWidth);
            this.circleRadius = Math.min(this.imageRect.height() / 2.0f, this.imageRect.width() / 2.0f);
            if (this.shapeType == ShapeType.CIRCLE) {
                // Keeps the stroke's outer edge on the view edge: shorter side 100 and border 4
                // give radius 48.
                this.borderRadius = (Math.min(this.borderRect.width(), this.borderRect.height()) - this.borderWidth) / 2.0f;
                this.circleRadius = Math.min(this.imageRect.height() / 2.0f, this.imageRect.width() / 2.0f);
            } else if (this.shapeType == ShapeType.ROUNDED_RECT) {
                // Insets by half the border so the centered stroke lies inside the view; integer
                // division makes border 5 inset 2.
                this.borderRect.set(this.borderWidth / 2, this.borderWidth / 2, getWidth() - (this.borderWidth / 2), getHeight() - (this.borderWidth / 2));
            }
            this.shaderMatrix.set(null);
            // Center-crop the bitmap into the image rectangle.
            if (this.imageWidth * this.imageRect.height() > this.imageRect.width() * this.imageHeight) {
                // Cross-multiplying compares aspect ratios. A wider bitmap is scaled to the
                // rectangle's height and shifted left by half its overflow; a taller one is scaled
                // to the width and shifted up.
                scale = this.imageRect.height() / this.imageHeight;
                dx = (this.imageRect.width() - (this.imageWidth * scale)) * 0.5f;
            } else {
                scale = this.imageRect.width() / this.imageWidth;
                dy = (this.imageRect.height() - (this.imageHeight * scale)) * 0.5f;
                dx = 0.0f;
            }
            this.shaderMatrix.setScale(scale, scale);
            // Offsets are rounded by adding 0.5 and truncating, then moved to the rectangle's
            // corner. A 200x100 bitmap in a 100x100 rectangle at 0 gives scale 1, dx −50 and
            // translation −49.
            this.shaderMatrix.postTranslate(((int) (dx + 0.5f)) + this.imageRect.left, ((int) (dy + 0.5f)) + this.imageRect.top);
            this.shader.setLocalMatrix(this.shaderMatrix);
            invalidate();
        }
    }

    public final void applyTheme() {
        if (this.bitmapPaint != null) {
            ResourceStrings resources = ThemeManager.getInstance().resources;
            Paint paint = this.bitmapPaint;
            ThemeFilter themeFilter = resources.themeFilter;
            if (paint != null) {
                // Applies the theme's shared color filter only when its mode is 2; otherwise it
                // clears any filter from the image paint.
                paint.setColorFilter(themeFilter.filterMode == 2 ? ThemeFilter.colorFilter : null);
            }
        }
    }

    @Override // android.view.View
    public final void setBackgroundDrawable(Drawable drawable) {
        // Kept for onDraw instead of being passed on, so the view's own background stays unset and
        // this drawable shows only when there is a border.
        this.backgroundDrawable = drawable;
        invalidate();
    }
}
