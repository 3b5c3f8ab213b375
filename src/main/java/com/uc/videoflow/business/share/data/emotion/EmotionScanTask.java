/*
 * Builds the emotion groups found on disk, on the thread TaskScheduler gives it. It first makes
 * sure the preset folder exists and fills it from the assets if its group XML is absent. Then it
 * lists every subdirectory of the emotions directory, parses the emotion_group.xml in each and
 * appends each parsed group to the shared list that EmotionDeliverTask delivers.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.base.system.app.SystemContext;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.temp.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class EmotionScanTask implements Runnable {
    final EmotionManager manager;
    final File directory;
    final ArrayList emotions;

    EmotionScanTask(EmotionManager manager, File directory, ArrayList emotions) {
        this.manager = manager;
        this.directory = directory;
        this.emotions = emotions;
    }

    @Override
    public final void run() {
        // If the preset folder cannot be created, storage is checked instead and no copy is tried;
        // the scan still runs.
        if (!FileUtils.makeDirs(manager.directory + "preset_emotion")) {
            SystemContext.checkStorage();
        } else {
            copyPreset(manager.directory + "preset_emotion/");
        }
        // The preset folder is itself a subdirectory of the emotions directory, so it is scanned
        // like any other group.
        if (directory != null && emotions != null) {
            File[] files = directory.listFiles(new DirectoryFilter(manager));
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    File groupXml;
                    File[] xmlFiles = files[i].listFiles(new GroupXmlFilter(manager));
                    // A folder without exactly one emotion_group.xml yields no group.
                    if (xmlFiles == null || xmlFiles.length != 1) {
                        groupXml = null;
                    } else {
                        groupXml = xmlFiles[0];
                    }
                    EmotionGroup group;
                    if (groupXml == null || !groupXml.exists()) {
                        group = null;
                    } else {
                        group = EmotionParser.parseEmotionGroup(groupXml);
                    }
                    // Groups that the parser returns as null are dropped.
                    if (group != null) {
                        emotions.add(group);
                    }
                }
            }
        }
    }

    /** The preset group ships in the assets' preset_emotion folder; it is copied in once. */
    private static void copyPreset(String dir) {
        try {
            // Presence of the group XML is the only check, so a copy that failed before writing it
            // is tried again in full on the next scan.
            if (new File(dir + "emotion_group.xml").exists()) {
                return;
            }
            for (String name : SystemContext.mContext.getAssets().list("preset_emotion")) {
                InputStream in = SystemContext.mContext.getAssets().open("preset_emotion/" + name);
                try {
                    FileOutputStream out = new FileOutputStream(dir + name);
                    try {
                        // Each asset is read whole into memory before it is written.
                        out.write(IoUtils.toByteArray(in));
                        out.close();
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        } catch (IOException e) {
            ErrorReporter.report();
        }
    }
}
