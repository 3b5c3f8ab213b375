package com.uc.videoflow.webcontent;

import android.graphics.Rect;

import com.uc.framework.WindowManager;
import com.uc.framework.core.MessageDispatcher;
import com.uc.videoflow.base.jsinject.BridgeSingleton;

/**
 * The web controller's side of the JS bridge: runs scripts in a page by its web id, and keeps the
 * image the user picked for the gallery.
 */
public final class JsBridgeHelper {
    /** Set once the API handlers have been registered (JsBridgeInitTask). */
    public static volatile boolean initialized;
    /** Asks the page for its images for opening single images. */
    public static final String IMAGE_SCRIPT = "window.UC_PICB_GET_IMG_SOURCE_Fn&&window.UC_PICB_GET_IMG_SOURCE_Fn(true, false)";
    /** Asks the page for its images for the gallery. */
    public static final String GALLERY_SCRIPT = "window.UC_PICB_GET_IMG_SOURCE_Fn&&window.UC_PICB_GET_IMG_SOURCE_Fn(false, true)";

    final MessageDispatcher dispatcher;
    final WindowManager windowManager;
    /** The image picked last and where it is on screen; the gallery opens on it. */
    String currentImageSrc;
    Rect currentImageRect;
    /** Set while a "load more images" request to the page is pending. */
    boolean loadMoreRequested;

    public JsBridgeHelper(MessageDispatcher dispatcher, WindowManager windowManager) {
        this.dispatcher = dispatcher;
        this.windowManager = windowManager;
    }

    public final void runScript(int webId, String script) {
        BridgeSingleton.getInstance().runScript(webId, script);
    }

    /** Keeps the picked image, then asks the page for the image list the gallery opens with. */
    public final void openImage(int webId, String src, Rect rect) {
        this.currentImageSrc = src;
        this.currentImageRect = rect != null ? new Rect(rect) : null;
        runScript(webId, GALLERY_SCRIPT);
    }

    /** Asks the page again for its images (new images were loaded). */
    public final void refreshImages(int webId) {
        runScript(webId, IMAGE_SCRIPT);
    }
}
