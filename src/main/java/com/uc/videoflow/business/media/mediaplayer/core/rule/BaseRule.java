/*
 * Abstract base for rules that both handle and listen to player events, keeping the owning handler
 * and its level.
 */
package com.uc.videoflow.business.media.mediaplayer.core.rule;

import com.uc.videoflow.business.media.mediaplayer.event.EventHandler;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;

public abstract class BaseRule implements EventHandler, EventListener {
    public Level config;
    public EventHandler owner;

    public BaseRule(EventHandler eventHandler, Level level) {
        this.owner = eventHandler;
        this.config = level;
    }
}
