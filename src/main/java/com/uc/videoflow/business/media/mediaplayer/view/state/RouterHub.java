/*
 * A process-wide registry that maps each level class to the binders following it. A state machine
 * reports level changes to notifyChanged, which calls bind on the binders registered for that
 * class.
 */
package com.uc.videoflow.business.media.mediaplayer.view.state;

import com.uc.videoflow.business.media.mediaplayer.core.rule.Binder;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;
import com.uc.videoflow.business.media.mediaplayer.core.rule.RuleRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current player state machine and the binders that follow each state dimension.
 */
@SuppressWarnings("unchecked")
public final class RouterHub {
    private static final RouterHub INSTANCE = new RouterHub();

    public RuleRegistry stateMachine;
    @SuppressWarnings("rawtypes")
    public final Map listeners = new HashMap();

    public static RouterHub getInstance() {
        return INSTANCE;
    }

    public void addListener(Class cls, Binder binder) {
        List<Binder> list = (List<Binder>) listeners.get(cls);
        if (list == null) {
            list = new ArrayList<Binder>();
            listeners.put(cls, list);
        }
        // Registering the same binder twice for a class keeps one entry, found by equals.
        if (!list.contains(binder)) {
            list.add(binder);
        }
    }

    public void register(Class cls, Binder binder) {
        addListener(cls, binder);
    }

    public void removeListener(Binder binder) {
        // The binder is taken out of the list of every class it was registered for.
        for (Object list : listeners.values()) {
            ((List) list).remove(binder);
        }
    }

    /** Tells every binder of cls that its level went from oldLevel to newLevel. */
    public void notifyChanged(Class cls, Level oldLevel, Level newLevel) {
        List<Binder> list = (List<Binder>) listeners.get(cls);
        if (list == null) {
            return;
        }
        // The list is copied first, so a binder may register or remove binders inside bind;
        // binders added then are not called for this change.
        for (Binder binder : new ArrayList<Binder>(list)) {
            binder.bind(cls, oldLevel, newLevel);
        }
    }
}
