/*
 * Contract for a view that shows a placeholder, a loading indicator or a playing GIF; setState
 * switches among the GifState values and setRenderer picks the view that draws the file.
 */
package com.uc.videoflow.business.gif.view;

import android.view.View;

public interface GifContainer {

    final class GifState {
        public static final int STATE_LOADING = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_STATIC = 1;
        private static final int[] STATES = {STATE_STATIC, STATE_LOADING, STATE_PLAYING};

        protected GifState() {
        }

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] getStates() {
            return STATES.clone();
        }
    }

    void setSize(int width, int height);

    View getContainer();

    void loadFile(String path);

    void setState(int state);

    void setRenderer(GifRenderer gifRenderer);

    void showPlaceholder();
}
