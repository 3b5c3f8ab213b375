package com.uc.framework;

import com.uc.framework.core.Environment;

/** Base of the controllers under the name AbstractWindowController; see {@link com.uc.framework.core.AbstractController}. */
public abstract class AbstractWindowController extends com.uc.framework.core.AbstractController {
    public AbstractWindowController(Environment environment) {
        super(environment);
        this.messenger = this.mDispatcher;
        this.orientationHelper = new OrientationHelper(environment == null ? null : environment.activity);
    }

    /** The activity's screen orientation, locked and set by the player. */
    public OrientationHelper orientationHelper;

    /** The dispatcher under the name the player controller uses. */
    public com.uc.framework.core.MessageDispatcher messenger;

    /** Sends the message to its controller. */
    public void dispatchMessage(android.os.Message msg) {
        this.mDispatcher.sendMessage(msg);
    }

    /** Back pressed: by default {@link #handleBack}. */
    @Override
    protected boolean handleBackKey() {
        return handleBack();
    }

    protected boolean handleBack() {
        return false;
    }

    /** Sends an empty message with the id. */
    public void postCommand(int id) {
        this.mDispatcher.sendMessage(id);
    }
}
