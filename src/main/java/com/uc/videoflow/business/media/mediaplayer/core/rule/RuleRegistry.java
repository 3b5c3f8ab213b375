/*
 * Registry of rules keyed by class: register classes under an int, look up a class's level or
 * current state, and dispatch events with input and output params.
 */
package com.uc.videoflow.business.media.mediaplayer.core.rule;

import com.uc.videoflow.business.media.mediaplayer.event.EventHandler;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;

public interface RuleRegistry extends EventHandler, EventListener {
    void register(int i, Class... clsArr);

    Level find(Class cls);

    Level getState(Class cls);

    boolean dispatch(int eventId, com.uc.videoflow.business.media.mediaplayer.event.EventParams in,
                     com.uc.videoflow.business.media.mediaplayer.event.EventParams out);
}
