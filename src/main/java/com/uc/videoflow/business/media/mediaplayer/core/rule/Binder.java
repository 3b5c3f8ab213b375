/*
 * Binds a class to two levels through one callback.
 */
package com.uc.videoflow.business.media.mediaplayer.core.rule;

public interface Binder {
    void bind(Class cls, Level level, Level level2);
}
