package com.uc.framework.controller;

import com.uc.framework.core.Environment;

/**
 * Base of the feed controllers (the name AbstractController in this package); see
 * {@link com.uc.framework.core.AbstractController}. They also take the feed's UI events.
 */
public abstract class AbstractController extends com.uc.framework.core.AbstractController implements com.uc.videoflow.base.event.EventListener {
    public AbstractController(Environment environment) {
        super(environment);
    }
}
