/*
 * Callback for a numbered event with input and output parameter bags and a boolean result.
 */
package com.uc.videoflow.business.media.mediaplayer.event;

public interface EventListener {
    boolean onEvent(int eventId,
                    EventParams inparam,
                    EventParams outParam);
}
