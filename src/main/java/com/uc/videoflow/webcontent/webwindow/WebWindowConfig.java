package com.uc.videoflow.webcontent.webwindow;

/**
 * Settings that every web window shares.
 */
public final class WebWindowConfig {
    /** Load pages with low quality images (the image quality setting, off WiFi). */
    public boolean lowQuality;

    public WebWindowConfig() {
    }

    WebWindowConfig(WebWindowConfig other) {
        this.lowQuality = other.lowQuality;
    }
}
