package com.uc.videoflow.webcontent.webwindow;

/**
 * Marks a window that shows the app's home page inside the web content; it is closed when the app
 * goes to the background.
 */
public interface HomeWindow {
}
