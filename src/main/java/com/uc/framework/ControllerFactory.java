package com.uc.framework;

import android.util.SparseArray;

import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.core.Environment;

import java.lang.reflect.Constructor;

/**
 * Creates the controller for a controller id (the ids of InfoFlowBootstrap.InitControllerTask's
 * bindings). Controllers are created lazily by the registry, when the first message or event
 * bound to their id arrives. Each controller class takes the environment as its one constructor
 * argument.
 */
public final class ControllerFactory {
    private final ControllerRegistry registry;
    private final SparseArray<Class<? extends AbstractController>> classes =
            new SparseArray<Class<? extends AbstractController>>();

    public ControllerFactory(ControllerRegistry registry) {
        this.registry = registry;
        registerControllers();
    }

    /**
     * ===== Controller id -> controller class table (filled by the startup wiring). =====
     * One line per controller id bound in InfoFlowBootstrap.InitControllerTask, e.g.
     * {@code map(12, SplashController.class);}
     */
    private void registerControllers() {
        map(1, com.uc.videoflow.channel.action.InfoFlowController.class);
        map(2, com.uc.videoflow.business.account.AccountController.class);
        map(3, com.uc.videoflow.webcontent.InfoFlowWebViewController.class);
        // 4: the settings window, opened by the mine tab's settings row (MSG_OPEN_SETTINGS_WINDOW).
        map(4, com.uc.videoflow.business.settings.SettingsController.class);
        map(5, com.uc.videoflow.business.debugtools.DebugToolsController.class);
        // 6: hot-news, push and "my messages" intents, and the new user's guide check after the start.
        map(6, com.uc.videoflow.main.StartupEntryController.class);
        map(8, com.uc.videoflow.business.wemedia.WemediaFollowHandler.class);
        map(9, com.uc.videoflow.business.share.ShareController.class);
        map(10, com.uc.videoflow.business.picview.PicViewMessageDispatcher.class);
        map(12, com.uc.videoflow.splashscreen.SplashController.class);
        map(13, com.uc.videoflow.business.media.mediaplayer.VideoPlayerController.class);
        map(14, com.uc.videoflow.main.VideoMainWindow.class);
        map(22, com.uc.base.push.PushController.class);
        map(24, com.uc.videoflow.business.comment.GifDetailController.class);
        map(25, com.uc.videoflow.business.favorite2.FavoriteWindow.class);
        map(28, com.uc.videoflow.business.gif.GifController.class);
        map(29, com.uc.videoflow.business.search.SearchController.class);
        map(35, com.uc.videoflow.business.offline.OfflineCacheController.class);
        map(36, com.uc.videoflow.business.comment2.CommentWindow.class);
        map(37, com.uc.videoflow.business.newuserguide.InterestGuide.class);
        map(51, com.uc.videoflow.business.traffic.TrafficWindow.class);
        map(52, com.uc.videoflow.business.follow.FollowController.class);
        // FreeFlowManager answers its own 8 messages and hands the 4 of its free-flow providers
        // (UnicomController, TelecomFlowProvider) on, 12 in all, as id 53 binds.
        map(53, com.uc.videoflow.business.freeflow.FreeFlowManager.class);
        // 20, 21 and 27: no present class fits. Their bindings name placeholders only, and the messages
        // that are left unhandled belong to areas that have a controller (share sign-in requests to the
        // share controller, player messages to the player, account messages to the account controller),
        // so each is joined there rather than to a class of its own.
    }

    /** Adds or replaces the class created for a controller id. */
    public void map(int controllerId, Class<? extends AbstractController> cls) {
        this.classes.put(controllerId, cls);
    }

    public Class<? extends AbstractController> getControllerClass(int controllerId) {
        return this.classes.get(controllerId);
    }

    /** A new controller for the id, or null when no class is mapped to it. */
    public AbstractController createController(int controllerId, Environment environment) {
        Class<? extends AbstractController> cls = this.classes.get(controllerId);
        if (cls == null) {
            return null;
        }
        try {
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && (environment == null || params[0].isInstance(environment))) {
                    return (AbstractController) c.newInstance(environment);
                }
            }
            throw new IllegalStateException("no environment constructor in " + cls.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create controller " + controllerId, e);
        }
    }
}
