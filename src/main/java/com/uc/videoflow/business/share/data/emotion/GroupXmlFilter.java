/*
 * Matches only files named exactly emotion_group.xml, with case-sensitive comparison, so
 * EmotionScanTask finds each group folder's descriptor.
 */
package com.uc.videoflow.business.share.data.emotion;

import java.io.File;
import java.io.FileFilter;

final class GroupXmlFilter implements FileFilter {
    final EmotionManager manager;

    GroupXmlFilter(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean accept(File pathname) {
        return "emotion_group.xml".equals(pathname.getName());
    }
}
