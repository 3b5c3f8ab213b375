package com.uc.base.util.assistant;

/** Receives the result of an asynchronous request. */
public interface ResultCallback {
    void onResult(ResultBundle result);
}
