/*
 * Copies a loaded GIF from the image loader's cache into the image save directory, asks the system
 * to scan the new file, and shows a success tip. The file name is the digest of the url plus
 * ".gif", so saving the same url twice writes the same file again. Nothing happens when the cache
 * file is absent, and an exception during the copy skips the scan and the tip.
 */
package com.uc.videoflow.business.comment;

import com.uc.base.system.StoragePaths;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.app.AppContextHolder;
import com.uc.base.util.digest.DigestUtil;
import com.uc.base.util.temp.IoUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

final class SaveGifTask implements Runnable {
    final GifDetailController gifController;
    final String url;

    SaveGifTask(GifDetailController controller, String url) {
        gifController = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        InfoFlowImageLoader.getInstance();
        File cacheFile = InfoFlowImageLoader.getCacheFile(url);
        
        String galleryPath = StoragePaths.getImageSaveDir();
        // galleryPath is joined without a separator, so it must already end in one for the file to
        // land inside that folder.
        String fileName = galleryPath + DigestUtil.digest(url) + ".gif";
        
        if (cacheFile.exists()) {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                File outputFile = new File(fileName);
                inChannel = new FileInputStream(cacheFile).getChannel();
                outChannel = new FileOutputStream(outputFile).getChannel();
                
                // Copies the whole cache file, starting at offset 0. The cache copy stays, as the
                // image loader still holds the GIF and plays it from that file.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                // Closing here completes the write before the media scan, and the finally block
                // closes both channels again quietly, which also covers the failure path.
                inChannel.close();
                outChannel.close();
                
                SystemHelper.getInstance();
                SystemHelper.scanFile(AppContextHolder.mContext, fileName);
                TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.image_save_success), 0);
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(inChannel);
                IoUtils.closeQuietly(outChannel);
            }
        }
    }
}
