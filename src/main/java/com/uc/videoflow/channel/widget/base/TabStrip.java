package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.widget.TextView;

/**
 * Data and plain text tab shared by the tab strips.
 */
public final class TabStrip {
    private TabStrip() {
    }

    public static final class TabData {
        public String title;
        public long tabId = -1L;
    }

    /**
     * A tab that is only a text; subclasses draw the selection progress.
     */
    public static class TextTab extends TextView {
        protected float progress;

        public TextTab(Context context) {
            super(context);
        }

        public void setSelectionProgress(float progress) {
            this.progress = progress;
        }
    }
}
