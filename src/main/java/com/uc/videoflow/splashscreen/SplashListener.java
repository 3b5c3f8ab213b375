package com.uc.videoflow.splashscreen;

/**
 * Callbacks of AdverSplashView: first draw, a tap above the bottom bar, and the end of the fade-out.
 */
interface SplashListener {
    void onSplashShown();

    void onSplashClicked();

    void onFadeFinished();
}
