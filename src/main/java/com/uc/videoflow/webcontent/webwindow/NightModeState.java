package com.uc.videoflow.webcontent.webwindow;

/**
 * Whether the web pages are shown in night mode.
 */
public final class NightModeState {
    public boolean nightMode;
}
