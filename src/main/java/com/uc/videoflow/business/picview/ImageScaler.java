/*
 * Derives zoom limits for a bitmap from its pixel size and the screen. The reference length is the
 * screen height in landscape and the screen width otherwise. For each axis it stores the scale
 * that makes the picture fill that reference (the fit scale) plus a minimum and maximum zoom, and
 * the getters expose these six values. The work runs once, in the constructor.
 */
package com.uc.videoflow.business.picview;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.DisplayUtil;

public abstract class ImageScaler {

  // 图片实际像素值
  int width;
  int height;
  Bitmap mBitmap;
  int orientation = 0;

  /**
   * These defaults stay in place when the bitmap is null or has zero width or height.
   */
  protected float fitWidthScale = 1.75f;
  protected float minScaleX = 1.0f;
  protected float maxScaleX = 3.0f;
  protected float fitHeightScale = 2.0f;
  protected float minScaleY = 1.0f;
  protected float maxScaleY = 3.0f;

  public ImageScaler(Bitmap bitmap) {
    mBitmap = bitmap;
    computeScale();
  }

  /** Initial horizontal zoom: the picture fitted to the screen width. */
  public final float getInitScaleX() {
    return fitWidthScale;
  }

  /** Initial vertical zoom: the picture fitted to the screen height. */
  public final float getInitScaleY() {
    return fitHeightScale;
  }

  public final float getMinScaleY() {
    return minScaleY;
  }

  public final float getMaxScaleY() {
    return maxScaleY;
  }

  public final float getFitHeightScale() {
    return fitHeightScale;
  }

  public final float getFitWidthScale() {
    return fitWidthScale;
  }

  public final float getMinScaleX() {
    return minScaleX;
  }

  public final float getMaxScaleX() {
    return maxScaleX;
  }

  /**
   * Both axes use the same reference length, so in portrait the height is also compared with the
   * screen width. Example with a 1080 reference: a width of 400 is under 540 and at least 240,
   * giving fit 2.7, min 1 and max 5. A width of 2000 gives fit 0.54, and min becomes 0.54, so the
   * picture can't shrink below full fit.
   */
  protected final void computeScale() {
    if (mBitmap != null) {
      width = mBitmap.getWidth();
      height = mBitmap.getHeight();

      if (width > 0 && height > 0) {
        int screenWidth  = DeviceInfo.screenWidth;
        int fitScale = DeviceInfo.screenHeight;

        // 非横屏时以屏幕宽度为参照
        if (DisplayUtil.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
          fitScale = screenWidth;
        }

        // 计算图片宽度的最大放缩值与最小放缩值
        if (width < (fitScale / 2)) {
          if ((width >= 240)) {
            fitWidthScale = (float) fitScale / width;
            minScaleX = 1.0f;
            maxScaleX = 5.0f;
          } else {
            fitWidthScale = (float) fitScale / width;
            minScaleX = 1.0f;
            maxScaleX = 10.0f;
          }
        } else {
          if (width <= fitScale) {
            fitWidthScale = (float) fitScale / width;
            minScaleX = 1.0f;
            maxScaleX = 5.0f;
          } else {
            fitWidthScale = (float) fitScale / width;
            minScaleX = fitWidthScale;
            maxScaleX = 5.0f;
          }
        }

        // Keeps min <= fit <= max: a 100-pixel width against 1080 gives fit 10.8, which is above
        // the max of 10, so the max is raised to 10.8.
        if (minScaleX > fitWidthScale) {
          minScaleX = fitWidthScale;
        }
        if (maxScaleX < fitWidthScale) {
          maxScaleX = fitWidthScale;
        }

        // 计算图片长度的最大放缩值与最小放缩值
        if (height < (fitScale / 2)) {
          if ((height >= 240)) {
            fitHeightScale = (float) fitScale / height;
            minScaleY = 1.0f;
            maxScaleY = 5.0f;
          } else {
            fitHeightScale = (float) fitScale / height;
            minScaleY = 1.0f;
            maxScaleY = 10.0f;
          }
        } else {
          if (height <= fitScale) {
            fitHeightScale = (float) fitScale / height;
            minScaleY = 1.0f;
            maxScaleY = 5.0f;
          } else {
            fitHeightScale = (float) fitScale / height;
            minScaleY = fitHeightScale;
            maxScaleY = 5.0f;
          }
        }

        if (minScaleY > fitHeightScale) {
          minScaleY = fitHeightScale;
        }
        if (maxScaleY < fitHeightScale) {
          maxScaleY = fitHeightScale;
        }
      }
    }
  }
}
