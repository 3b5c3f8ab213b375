package com.uc.framework.controller;

import com.uc.framework.core.Environment;

/**
 * Base of the feed controllers (the name AbstractController in this package); see
 * {@link com.uc.framework.core.AbstractController}. They also take the feed's UI events.
 */
public abstract class AbstractController extends com.uc.framework.core.AbstractController implements com.uc.videoflow.base.event.EventListener {
    /** The environment and the dispatcher under the names the feed controller uses. */
    public ControllerContext settings;
    public com.uc.framework.UiDispatcher uiTarget;

    public AbstractController(Environment environment) {
        super(environment);
    }

    @Override
    public void init(Environment environment) {
        super.init(environment);
        this.settings = (ControllerContext) environment;
        this.uiTarget = environment.dispatcher;
    }
}
