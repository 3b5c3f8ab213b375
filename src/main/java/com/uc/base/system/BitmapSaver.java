package com.uc.base.system;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps to files; the path written, or null when it could not be written. */
public class BitmapSaver {
    protected BitmapSaver() {
    }

    public static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing to do.
                }
            }
        }
    }

    /** Saves into the public image folder under a new name. */
    public static String saveToFile(Bitmap bitmap) {
        String path = SystemPaths.getPath(SystemPaths.getDefaultImageName());
        return save(bitmap, path) ? path : null;
    }

    /** Saves into the app's temp folder under a new name. */
    public static String saveToTempFile(Bitmap bitmap) {
        String path = SystemPaths.getTempDir() + "IMG_" + System.currentTimeMillis() + ".jpg";
        return save(bitmap, path) ? path : null;
    }
}
