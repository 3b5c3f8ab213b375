/*
 * Base class whose isAsync reports every method as answered at once.
 */
package com.uc.videoflow.base.jsinject.api;

public class JsHandlerBase {

    public boolean isAsync(String func) {
        return false;
    }
}
