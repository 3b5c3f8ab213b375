package com.uc.videoflow.business.database;

/**
 * Receives the result of an asynchronous EntityDao call.
 */
public interface DataListener {
    void onResult(Object result);
}
