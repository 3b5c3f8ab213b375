/*
 * Emotion element with a layout and a local file path; toString joins id, icon, layout and text
 * into one line.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.videoflow.business.share.data.ShareElement;

public final class EmotionItem extends ShareElement {
    public String layout;
    public String localPath;

    @Override
    public final String toString() {
        return "id = " + this.id + " iconName = " + this.icon + " layout = " + this.layout + " text = " + this.text;
    }
}
