/*
 * A level exposed as a single int value.
 */
package com.uc.videoflow.business.media.mediaplayer.core.rule;

public interface Level {
    int value();
}
