/*
 * Holds one enum level per state class, starting from the map given to the constructor, and
 * changes those levels in dispatch according to the event id. A real change goes through set,
 * which notifies the RouterHub singleton, so binders registered there hear changes from any
 * StateRouter. Some events change no level and call the owner instead: play/pause asks it to pause
 * or start, and the full-screen button and back ask for 10017 or 10018. The level then moves only
 * when those events come back to dispatch. handle and onEvent both run dispatch.
 */
package com.uc.videoflow.business.media.mediaplayer.view.state;

import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;
import com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry;
import com.uc.videoflow.business.media.mediaplayer.event.EventHandler;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The player view's state machine: keeps one level per state dimension, moves them on player and
 * control events, and tells RouterHub's binders about every change.
 */
public class StateRouter implements RuleRegistry {
    private final EventListener owner;
    private final Map<Class, Enum> states = new HashMap<Class, Enum>();
    private final Map<Integer, Set<Class>> registered = new HashMap<Integer, Set<Class>>();

    public StateRouter(EventListener owner, Map<Class<? extends Enum>, Enum> initial) {
        this.owner = owner;
        // The initial map is copied, so later changes to it do not reach this router.
        states.putAll(initial);
    }

    @Override
    public void register(int eventId, Class... classes) {
        // The event-to-class sets are read only by onBack, through watches.
        Set<Class> set = registered.get(eventId);
        if (set == null) {
            set = new HashSet<Class>();
            registered.put(eventId, set);
        }
        for (Class cls : classes) {
            set.add(cls);
        }
    }

    @Override
    public Level find(Class cls) {
        // Returns null when the class has no level yet.
        return (Level) states.get(cls);
    }

    @Override
    public Level getState(Class cls) {
        return find(cls);
    }

    private void set(Class cls, Enum value) {
        Enum old = states.get(cls);
        // Identity comparison is exact for enum constants, and setting the current level again
        // sends no notification.
        if (old == value) {
            return;
        }
        states.put(cls, value);
        // old is null for a class that had no level before.
        RouterHub.getInstance().notifyChanged(cls, (Level) old, (Level) value);
    }

    private boolean watches(int eventId, Class cls) {
        Set<Class> set = registered.get(eventId);
        return set != null && set.contains(cls);
    }

    /** Back handling: locked screens swallow it, an open panel closes, full screen leaves. */
    private boolean onBack(int eventId) {
        // The checks run in this order and the first that applies ends the handling, each only if
        // the back event was registered for that class. Example: with 10023 registered for
        // LockState and ScreenMode, a locked full-screen player returns true with no change; once
        // it is unlocked, the same event sends 10018. When nothing applies, false marks the event
        // as unhandled.
        if (watches(eventId, EventRouter.LockState.class)
                && states.get(EventRouter.LockState.class) == EventRouter.LockState.Locked) {
            return true;
        }
        if (watches(eventId, EventRouter.PlayerPanelState.class)
                && states.get(EventRouter.PlayerPanelState.class) != EventRouter.PlayerPanelState.None) {
            set(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.None);
            return true;
        }
        if (watches(eventId, EventRouter.ScreenMode.class)
                && states.get(EventRouter.ScreenMode.class) == EventRouter.ScreenMode.FullScreen) {
            owner.onEvent(10018, null, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatch(int eventId, EventParams in, EventParams out) {
        // Every listed id returns true, even where nothing changes, and any other id returns
        // false.
        switch (eventId) {
            // A missing hover level counts as off, so the first toggle turns hover on.
            case 10000:
                set(EventRouter.HoverState.class,
                        states.get(EventRouter.HoverState.class) == EventRouter.HoverState.HoverOn
                                ? EventRouter.HoverState.HoverOff : EventRouter.HoverState.HoverOn);
                return true;
            case 10007:
                set(EventRouter.HoverState.class, EventRouter.HoverState.HoverOn);
                return true;
            case 10008:
                set(EventRouter.HoverState.class, EventRouter.HoverState.HoverOff);
                return true;
            case 10009:
                set(EventRouter.MediaPlayerHost.class, EventRouter.MediaPlayerHost.Playing);
                return true;
            case 10010:
            case 10011:
                set(EventRouter.MediaPlayerHost.class, EventRouter.MediaPlayerHost.Paused);
                return true;
            // The player's level is not changed here; it follows when the player reports 10009,
            // 10010 or 10011. Without an EventHandler owner nothing happens, yet the event still
            // counts as handled.
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049:
                // The play/pause controls toggle the player: its handle ids 2 pause and 1 start.
                if (owner instanceof EventHandler) {
                    ((EventHandler) owner).handle(
                            states.get(EventRouter.MediaPlayerHost.class) == EventRouter.MediaPlayerHost.Playing ? 2 : 1,
                            null, null);
                }
                return true;
            // Preparing a new video also closes any open panel, and the two calls to set notify
            // separately.
            case 10056:
                set(EventRouter.MediaPlayerHost.class, EventRouter.MediaPlayerHost.Prepare);
                set(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.None);
                return true;
            // Nothing changes here; ScreenMode moves only if the owner sends 10017 or 10018 back
            // to dispatch.
            case 10002:
                // The full-screen button toggles through the events the view forwards.
                if (states.get(EventRouter.ScreenMode.class) == EventRouter.ScreenMode.FullScreen) {
                    owner.onEvent(10018, null, null);
                } else {
                    owner.onEvent(10017, null, null);
                }
                return true;
            case 10017:
                set(EventRouter.ScreenMode.class, EventRouter.ScreenMode.FullScreen);
                return true;
            // Leaving full screen resets three dimensions one after another. ScreenMode binders
            // are told first, and while they run, find still returns the old panel and lock
            // levels.
            case 10018:
            case 10025:
                set(EventRouter.ScreenMode.class, EventRouter.ScreenMode.MiniScreen);
                set(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.None);
                set(EventRouter.LockState.class, EventRouter.LockState.UnLock);
                return true;
            case 10024:
                set(EventRouter.ScreenMode.class, EventRouter.ScreenMode.MicroScreen);
                return true;
            case 10019:
                set(EventRouter.LockState.class, EventRouter.LockState.Locked);
                return true;
            // From None or PlayNextTips the toggle opens the list, and only an open list closes.
            case 10020:
                // the top bar's play-list button (32), as the micro player's switch (10045): the list opens or closes
            case 10045:
                set(EventRouter.PlayerPanelState.class,
                        states.get(EventRouter.PlayerPanelState.class) == EventRouter.PlayerPanelState.PlayList
                                ? EventRouter.PlayerPanelState.None : EventRouter.PlayerPanelState.PlayList);
                return true;
            case 10059:
                set(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.PlayNextTips);
                return true;
            case 10035:
            case 10036:
            case 10039:
            case 10058:
                set(EventRouter.PlayerPanelState.class, EventRouter.PlayerPanelState.None);
                return true;
            // Both back ids go through onBack, whose result is returned as is.
            case 10023:
            case 10032:
                return onBack(eventId);
            default:
                return false;
        }
    }

    @Override
    public boolean handle(int eventId, EventParams in, EventParams out) {
        return dispatch(eventId, in, out);
    }

    @Override
    public boolean onEvent(int eventId, EventParams in, EventParams out) {
        return dispatch(eventId, in, out);
    }
}
