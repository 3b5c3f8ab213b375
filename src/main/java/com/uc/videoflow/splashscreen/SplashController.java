/*
 * Runs the splash overlay on the main thread's handler: showSplash adds the view to the activity's
 * decor view, records its start time and schedules SPLASH_FINISHED, and queryMessage measures the
 * remaining wait against that time. dismissSplash starts a scale-and-fade animator pair and keeps
 * the startup listener, which onFadeFinished answers after removing the view. The shown and
 * dismissed flags make showing and dismissing one-shot.
 */
package com.uc.videoflow.splashscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.uc.base.system.context.ContextHolder;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.videoflow.base.InfoFlowBootstrap;

/**
 * Controller 12: shows the splash (AdverSplashView over the whole window) on SHOW_SPLASH_WINDOW,
 * broadcasts SPLASH_FINISHED once it has been shown for SHOW_TIME, answers
 * GET_SPLASH_REMAINING_TIME with how much longer it may wait for the home page (up to MAX_TIME
 * in all), and fades it out on DISMISS_SPLASH, calling back the startup task that sent it.
 */
public final class SplashController extends AbstractController implements SplashListener {
    static final long SHOW_TIME = 2000L;
    static final long MAX_TIME = 5000L;
    private static final long FADE_TIME = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdverSplashView splashView;
    private long showTime;
    private boolean shown;
    private boolean dismissed;
    private InfoFlowBootstrap.SplashListener startupListener;

    public SplashController(ControllerEnvironment environment) {
        super(environment);
    }

    @Override
    public final Object queryMessage(Message msg) {
        if (msg.what == MessageIds.SHOW_SPLASH_WINDOW) {
            return Boolean.valueOf(showSplash());
        } else if (msg.what == MessageIds.GET_SPLASH_REMAINING_TIME) {
            // Before a splash is on screen there is nothing to wait for, so callers get zero.
            if (!shown) {
                return Long.valueOf(0L);
            }
            // The remaining wait counts from showTime: shown at uptime 10000 and asked at 12000
            // gives 10000 + 5000 - 12000 = 3000 ms; asked at 16000, the negative result is clamped
            // to 0.
            return Long.valueOf(Math.max(0L, showTime + MAX_TIME - SystemClock.uptimeMillis()));
        }
        return super.queryMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.SHOW_SPLASH_WINDOW) {
            showSplash();
        } else if (msg.what == MessageIds.DISMISS_SPLASH) {
            dismissSplash(msg.obj instanceof InfoFlowBootstrap.SplashListener ? (InfoFlowBootstrap.SplashListener) msg.obj : null);
        } else {
            super.handleMessage(msg);
        }
    }

    private boolean showSplash() {
        // A second show returns true while the view is up. After a dismiss nothing is shown again,
        // and it returns false without sending another SPLASH_FINISHED.
        if (splashView != null || dismissed) {
            return splashView != null;
        }
        // The view needs an Activity to reach its window, so the holder's context is used when it
        // is an Activity and the controller's context is the fallback.
        Context context = ContextHolder.mContext instanceof Activity ? ContextHolder.mContext : mContext;
        if (SplashScreenManager.splashImage == null || !(context instanceof Activity)) {
            // Nothing to show: the splash counts as finished at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.SPLASH_FINISHED));
                }
            });
            return false;
        }
        splashView = new AdverSplashView(context);
        splashView.content = splashView.new ImageSplashDrawer(SplashScreenManager.splashImage, false);
        splashView.listener = this;
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
        // Same clock as the handler that times SHOW_TIME, so both limits count alike.
        showTime = SystemClock.uptimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getInstance().dispatch(DispatchEvent.obtainEmpty(FrameworkConstants.SPLASH_FINISHED));
            }
        }, SHOW_TIME);
        return true;
    }

    private void dismissSplash(InfoFlowBootstrap.SplashListener listener) {
        // Only the first dismiss counts; later DISMISS_SPLASH messages and their listeners are
        // ignored.
        if (dismissed) {
            return;
        }
        dismissed = true;
        startupListener = listener;
        // The startup task hears that startup is done before the fade starts, not after it ends.
        if (listener != null) {
            listener.onStartupDone();
        }
        // With no view to fade, the listener is answered at once with false, since there is no
        // fade to wait for.
        if (splashView == null) {
            if (listener != null) {
                listener.onSplashFinished(false);
            }
            return;
        }
        // Scale from 1.0 to 1.1 and alpha from 1.0 to 0.0 run together over the same 300 ms, so
        // the image grows while it fades.
        splashView.scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
        splashView.scaleAnimator.setDuration(FADE_TIME);
        splashView.scaleAnimator.addUpdateListener(new ScaleUpdateListener(splashView));
        splashView.scaleAnimator.addListener(new ScaleStateListener(splashView));
        splashView.alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        splashView.alphaAnimator.setDuration(FADE_TIME);
        splashView.alphaAnimator.addUpdateListener(new AlphaUpdateListener(splashView));
        splashView.alphaAnimator.addListener(new FadeEndListener(splashView));
        splashView.scaleAnimator.start();
        splashView.alphaAnimator.start();
    }

    @Override
    public final void onSplashShown() {
    }

    @Override
    public final void onSplashClicked() {
        // The splash image carries no link, so a tap opens nothing.
    }

    @Override
    public final void onFadeFinished() {
        // Removing the view from its parent ends the overlay; the field is cleared even when the
        // view had no parent.
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
        // The listener learns whether a splash was shown and is then dropped, so it is called at
        // most once.
        if (startupListener != null) {
            startupListener.onSplashFinished(shown);
            startupListener = null;
        }
    }
}
