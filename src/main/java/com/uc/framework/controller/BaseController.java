package com.uc.framework.controller;

import com.uc.framework.core.Environment;

/** Base of the controllers under the name BaseController; see {@link com.uc.framework.core.AbstractController}. */
public abstract class BaseController extends com.uc.framework.core.AbstractController {
    public BaseController(Environment environment) {
        super(environment);
    }
}
