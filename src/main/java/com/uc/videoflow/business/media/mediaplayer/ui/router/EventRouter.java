/*
 * Keeps the player's state dimensions as bit-mask enums and fills the rule table of a ViewBinder.
 * setLevelClasses fixes which dimension sits in which slot, setLevels writes the current level of
 * each slot, and the forViews, when, then chain adds rules. ViewBinder.refresh then gives each
 * view id the value of its first rule whose masks match every slot. Masks are positional: the i-th
 * mask given to when is tested against the slot of the i-th class passed to setLevelClasses.
 */
package com.uc.videoflow.business.media.mediaplayer.ui.router;

import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's state dimensions (hover, play state, screen mode, lock, panel) and a per-controller
 * rule table: for a view id, the first rule whose masks match the current level of every
 * registered dimension gives the value handed to the binder callback.
 */
public class EventRouter {

    /**
     * A level's mask is the single bit of its ordinal, so levels of one dimension can be ORed into
     * a rule mask; HoverOn is 1 and HoverOff is 2. ALL is -1 with every bit set, so it matches any
     * level of the dimension that is not 0.
     */
    public enum HoverState implements Level {
        HoverOn, HoverOff;
        public static final int ALL = -1;
        public final int mask = 1 << ordinal();
        public final int flag = mask;
        public final int code = mask;

        public int value() {
            return mask;
        }
    }

    public enum MediaPlayerHost implements Level {
        Prepare, Playing, Paused;
        public static final int ALL = -1;
        public final int mask = 1 << ordinal();
        public final int flag = mask;
        public final int code = mask;

        public int value() {
            return mask;
        }
    }

    public enum ScreenMode implements Level {
        MiniScreen, FullScreen, MicroScreen;
        public static final int ALL = -1;
        public final int mask = 1 << ordinal();
        public final int flag = mask;
        public final int code = mask;

        public int value() {
            return mask;
        }
    }

    public enum LockState implements Level {
        UnLock, Locked;
        public static final int ALL = -1;
        public final int mask = 1 << ordinal();
        public final int flag = mask;
        public final int code = mask;

        public int value() {
            return mask;
        }
    }

    public enum PlayerPanelState implements Level {
        None, PlayList, PlayNextTips;
        public static final int ALL = -1;
        public final int mask = 1 << ordinal();
        public final int flag = mask;
        public final int code = mask;

        public int value() {
            return mask;
        }
    }

    public final Map<Class, Integer> levelIndexes = new HashMap<Class, Integer>();
    public final ViewBinder viewBinder = new ViewBinder();
    private int[] currentViews = new int[0];
    private int[] pendingMasks;

    /**
     * Resets the slots to one Item per class, in list order, each holding 0, while rules already
     * added stay. Until setLevels runs, a 0 slot makes every rule fail, since mask & 0 is 0 even
     * for ALL.
     */
    public void setLevelClasses(List classes) {
        levelIndexes.clear();
        viewBinder.items.clear();
        for (int i = 0; i < classes.size(); i++) {
            levelIndexes.put((Class) classes.get(i), i);
            viewBinder.items.add(new ViewBinder.Item());
        }
    }

    /**
     * Only as many levels as there are slots are written, and a null level writes 0, which no rule
     * matches. Example: levels [HoverOn, Paused] set the first two slots to 1 and 4.
     */
    public void setLevels(Level[] levels) {
        for (int i = 0; i < levels.length && i < viewBinder.items.size(); i++) {
            viewBinder.items.get(i).currentValue = levels[i] == null ? 0 : levels[i].value();
        }
    }

    // ---- rule building: view ids, then masks, then the bound value ----

    public EventRouter forViews(int... viewIds) {
        // Starting a new view group drops any masks given before it that no then has used.
        currentViews = viewIds;
        pendingMasks = null;
        return this;
    }

    public EventRouter forView(int viewId) {
        return forViews(viewId);
    }

    public EventRouter view(int viewId) {
        return forViews(viewId);
    }

    public EventRouter bind(int viewId) {
        return forViews(viewId);
    }

    public EventRouter when(int... masks) {
        pendingMasks = masks;
        return this;
    }

    public EventRouter whenState(int... masks) {
        return when(masks);
    }

    public EventRouter onState(int... masks) {
        return when(masks);
    }

    /**
     * Appends one rule per current view after that view's earlier rules, then clears the masks,
     * and a then with no when before it adds nothing. The views stay current, so
     * forViews(11).when(HoverOn.mask).then(a).when(HoverState.ALL).then(b) gives view 11 the value
     * a while hovered and b in the other hover level. With slots [HoverState, MediaPlayerHost],
     * masks [1, 2|4] match HoverOn and Paused because 1&1 and 6&4 are non-zero.
     */
    public EventRouter then(Object value) {
        if (pendingMasks != null) {
            for (int vid : currentViews) {
                viewBinder.addRule(vid, pendingMasks, value);
            }
        }
        pendingMasks = null;
        return this;
    }

    public EventRouter setValue(Object value) {
        return then(value);
    }

    public EventRouter setState(Object value) {
        return then(value);
    }

    public EventRouter apply(Object value) {
        return then(value);
    }

    // ---- callback ----

    /** The callback is first called when a level changes (it is set while the owner is still being built). */
    public void setCallback(ViewBinder.BinderCallback callback) {
        // Only one callback is held, and addCallback and setBinderCallback replace it in the same
        // way.
        viewBinder.callback = callback;
    }

    public void addCallback(ViewBinder.BinderCallback callback) {
        setCallback(callback);
    }

    public void setBinderCallback(ViewBinder.BinderCallback callback) {
        setCallback(callback);
    }
}
