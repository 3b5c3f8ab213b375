/*
 * Accepts only directories, so EmotionScanTask treats each subdirectory of the emotions folder as
 * one candidate group.
 */
package com.uc.videoflow.business.share.data.emotion;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    final EmotionManager manager;

    DirectoryFilter(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
