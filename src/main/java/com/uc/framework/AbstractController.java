package com.uc.framework;

import com.uc.framework.core.Environment;

/** Base of the controllers under the name AbstractController; see {@link com.uc.framework.core.AbstractController}. */
public abstract class AbstractController extends com.uc.framework.core.AbstractController {
    public AbstractController(Environment environment) {
        super(environment);
    }
}
