/*
 * Receives a numbered event, reading inparam and writing results into outParam, and returns a
 * boolean.
 */
package com.uc.videoflow.business.media.mediaplayer.event;

public interface EventHandler {
    boolean handle(int eventId,
                   EventParams inparam,
                   EventParams outParam);

}
