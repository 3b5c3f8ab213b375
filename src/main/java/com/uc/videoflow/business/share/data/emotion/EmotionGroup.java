/*
 * Emotion share group parsed from a group XML. addedTime orders groups newest first, and localPath
 * is deleted when the group is disabled.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.videoflow.business.share.data.ShareGroup;

public final class EmotionGroup extends ShareGroup {
    public String sourceUrl;
    public String version;
    public String requiredVersion;
    public long addedTime;
    public String localPath;

    public EmotionGroup() {
        requiredVersion = "10.3";
        type = TYPE_EMOTION;
    }
}
