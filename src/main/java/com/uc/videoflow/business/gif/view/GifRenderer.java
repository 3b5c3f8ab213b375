/*
 * Contract for a view that draws a GIF file at a given size inside GifDisplay.
 */
package com.uc.videoflow.business.gif.view;

import android.view.View;

import java.io.File;

public interface GifRenderer {

    void setFile(File file);

    void setSize(int width, int height);

    View getView();
}
