package com.uc.videoflow.base.jsinject.api;

public class BaseJsHandler2 {

    public boolean isAsync(String func) {
        return false;
    }
}
