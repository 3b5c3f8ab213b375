/*
 * Reports whether something is enabled, as one boolean.
 */
package com.uc.videoflow.business.media.mediaplayer.core.rule;

public interface Toggle {
    boolean isEnabled();
}
