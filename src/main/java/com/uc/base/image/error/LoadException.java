package com.uc.base.image.error;

/** An image that could not be loaded. */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
