package com.uc.videoflow.splashscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uc.base.system.context.ContextHolder;

/**
 * Prepares the splash image before the startup tasks run, so the splash controller only has to
 * show it. The image is the application's icon.
 */
public final class SplashScreenManager {
    static BitmapDrawable splashImage;
    /** When prepare() ran; the splash's display time counts from here. */
    static long prepareTime;

    private SplashScreenManager() {
    }

    public static void prepare() {
        prepareTime = System.currentTimeMillis();
        Context context = ContextHolder.mContext;
        if (context == null || splashImage != null) {
            return;
        }
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            splashImage = (BitmapDrawable) icon;
        } else if (icon != null) {
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, width, height);
            icon.draw(new Canvas(bitmap));
            splashImage = new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
