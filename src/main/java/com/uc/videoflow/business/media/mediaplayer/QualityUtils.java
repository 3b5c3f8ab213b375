/*
 * Converts resolution names into VideoSource.Quality values and looks up theme colors by name.
 */
package com.uc.videoflow.business.media.mediaplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class QualityUtils {
    /**
     * Maps "normal", "high" and "super" to the matching Quality, dropping nulls and unknown names;
     * duplicates collapse in the set, and a null list yields an empty set. An element that is not
     * a String fails with ClassCastException.
     */
    public static Set parseQualities(List list) {
        VideoSource.Quality quality;
        Set qualityStrings = new HashSet();
        if (list != null) {
            for (String name : (List<String>) list) {
                quality = null;
                if (name != null) {
                    if ("normal".equals(name)) {
                        quality = VideoSource.Quality.normal;
                    } else if ("high".equals(name)) {
                        quality = VideoSource.Quality.high;
                    } else if ("super".equals(name)) {
                        quality = VideoSource.Quality.superHigh;
                    }
                }
                if (quality != null) {
                    qualityStrings.add(quality);
                }
            }
        }
        return qualityStrings;
    }

    @Deprecated
    public static int getColor(String colorName) {
        return com.uc.framework.resources.ThemeManager.getInstance().currentTheme.getColor(colorName);
    }
}
