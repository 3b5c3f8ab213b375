package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the picture being viewed into the image folder: the shown bitmap is written out (as JPEG)
 * when there is one, otherwise the image is copied from the image cache or downloaded.
 */
public final class ShareTask implements Runnable {
    private final ImageCacheManager manager;
    private final Bitmap bitmap;
    private final String id;

    public ShareTask(ImageCacheManager manager, Bitmap bitmap, String id) {
        this.manager = manager;
        this.bitmap = bitmap;
        this.id = id;
    }

    @Override
    public final void run() {
        if (bitmap == null || bitmap.isRecycled()) {
            new ImageLoadTask(manager, id, true).run();
            return;
        }
        String path = ImageCacheManager.buildImagePath(id);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                manager.loaded = true;
                manager.notifyImageSaved(path);
            }
        } catch (IOException e) {
            manager.loaded = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // written or not, nothing more to do
                }
            }
        }
    }
}
