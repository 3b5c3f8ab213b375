package com.uc.videoflow.webcontent.webwindow;

/**
 * Text size of the web pages: the zoom in percent and the stop of the size setting (-1 when
 * never chosen).
 */
public final class FontConfig {
    public int textZoom = 100;
    public int sizeIndex = -1;

    FontConfig copy() {
        FontConfig copy = new FontConfig();
        copy.textZoom = textZoom;
        copy.sizeIndex = sizeIndex;
        return copy;
    }
}
