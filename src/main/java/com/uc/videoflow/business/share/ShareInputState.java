/*
 * Holds the state for one share in the edit panel, along with the three views that show it: the
 * text, the word counter and the picture box. The owner builds it once with a context and adds
 * these views to its own layout.
 */
package com.uc.videoflow.business.share;

import android.content.Context;
import android.widget.TextView;

import com.uc.videoflow.business.share.model.ShareTarget;

import java.io.File;

/** What the edit panel holds for one share: target, link mode, word count and picture. */
public class ShareInputState {
    public ShareTarget target;
    public boolean linkMode;
    public boolean overLimit;
    public boolean reserveExtra = true;
    public int remainingCount;
    public String countLabel;
    public final TextView textView;
    public final TextView wordCountView;
    public final ImageBox imageBox;

    public ShareInputState(Context context) {
        textView = new TextView(context);
        wordCountView = new TextView(context);
        imageBox = new ImageBox(context);
    }

    public void resetText() {
        linkMode = false;
        textView.setText("");
    }

    /** Shows the counter; the label holds a %d (or #num#) for the count. */
    public void updateCount(String label, int count) {
        // With label "Left %d" and count 12 the text is "Left 12". A label with neither marker has
        // the count appended, so "Left " also gives "Left 12". "%d" is tried first, so a label
        // holding both markers only has "%d" replaced.
        String text;
        if (label == null) {
            text = String.valueOf(count);
        } else if (label.contains("%d")) {
            text = label.replace("%d", String.valueOf(count));
        } else if (label.contains("#num#")) {
            text = label.replace("#num#", String.valueOf(count));
        } else {
            text = label + count;
        }
        wordCountView.setText(text);
    }

    public boolean hasImageFile() {
        // False when no path is set, or when the path names a directory or a missing file.
        return imageBox.imagePath != null && new File(imageBox.imagePath).isFile();
    }
}
