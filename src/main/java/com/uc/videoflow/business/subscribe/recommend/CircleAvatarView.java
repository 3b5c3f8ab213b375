/*
 * Draws a circular avatar. With a bitmap, the image is clipped to a circle through a BitmapShader;
 * without one, a themed placeholder circle is drawn with the centered name text over it. setBitmap
 * swaps the shader, and onSizeChanged refreshes the bounds and the shader's cover-scaling matrix
 * once the real size is known.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.ThemePaint;

final class CircleAvatarView extends FrameLayout {
    private int placeholderColor;
    TextView nameView;
    String tagName;
    private int tagTextColor;
    private final ColorFilter dayColorFilter = null;
    /**
     * Multiplies each color channel by 0x88/0xFF, about 0.53, and adds nothing, which darkens the
     * drawing in night mode; the day filter is null, meaning no filter.
     */
    private final ColorFilter nightColorFilter = new LightingColorFilter(0xff888888, 0);
    private RectF bounds;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private ThemePaint paint;
    private Shader shader;
    
    public CircleAvatarView(Context context) {
        super(context);
        paint = new ThemePaint();
        paint.setAntiAlias(true);
        bounds = new RectF();
        nameView = new TextView(context);
        nameView.setGravity(17);
        addView(nameView, new android.widget.FrameLayout.LayoutParams(-1, -1, 17));
        updateColors();
        nameView.setTextColor(tagTextColor);
    }
    
    protected final void dispatchDraw(Canvas canvas) {
    	// Children such as nameView are drawn only in this placeholder branch, so the name text
    	// disappears once a bitmap is set.
    	if (mBitmap == null){
    		 paint.setColor(placeholderColor);
             paint.setShader(null);
             paint.setColorFilter(ThemeUtil.isNightMode() ? nightColorFilter : dayColorFilter);
             canvas.drawCircle(bounds.width() / 2F, bounds.height() / 2F, bounds.width() / 2F, paint);
             super.dispatchDraw(canvas);
    	}else {
            // The paint's alpha still applies to the shader, and setColor in the other branch may
            // have left a translucent placeholder alpha, so full opacity is restored first.
            paint.setAlpha(255);
            paint.setShader(shader);
            paint.setColorFilter(ThemeUtil.isNightMode() ? nightColorFilter : dayColorFilter);
            canvas.drawCircle(bounds.width() / 2F, bounds.height() / 2F, bounds.width() / 2F, paint);
		}
    }

    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0.0F, 0.0F, w, h);
        // setBitmap may run before layout, when getWidth is 0 and the scale comes out as 0, so the
        // matrix is rebuilt here with the real size.
        updateShaderMatrix();
    }

    public final void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mBitmap != null) {
            shader = new BitmapShader(mBitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP);
        } else {
            shader = null;
        }
        updateShaderMatrix();
        invalidate();
    }

    final void updateColors() {
        int i;
        if (ThemeUtil.isNightMode()) {
            i = ThemeManager.getInstance().colors.getColor("tag_init_tag_name");
        } else {
            i = Color.argb(153, 255, 255, 255);
        }
        tagTextColor = i;
        // The suffix is abs(hash % 6), which is 0 to 5. For example, a hash of -7 gives -1 and
        // then suffix 1, and a null tagName gives 0. The color is fixed when this runs, so a new
        // tagName needs another call.
        placeholderColor = ThemeManager.getInstance().colors.getColor((new StringBuilder("tag_init_icon_default_bg")).append(Math.abs((tagName != null ? tagName.hashCode() : 0) % 6)).toString());
    }

    // scales the bitmap to cover the view and centers it horizontally
    private void updateShaderMatrix() {
        if (shader != null) {
            if (mBitmap == null) {
                return;
            }
            float bitmapWidth = mBitmap.getWidth();
            float bitmapHeight = mBitmap.getHeight();
            if (bitmapWidth <= 0.0F || bitmapHeight <= 0.0F) {
                return;
            }
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // Example: a 100x100 view with a 200x100 bitmap gives scale max(0.5, 1) = 1,
            // extraWidth 100 - 200 = -100 and offsetX -50, so the middle of the bitmap shows while
            // the top edge stays aligned.
            float scale = Math.max((float)viewWidth / bitmapWidth, (float)viewHeight / bitmapHeight);
            float extraWidth = (float)viewWidth - bitmapWidth * scale;
            float offsetX = 0.5F * extraWidth;
            if (mMatrix == null) {
                mMatrix = new Matrix();
            }
            mMatrix.reset();
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(offsetX, 0.0F);
            shader.setLocalMatrix(mMatrix);
        }
    }
}
