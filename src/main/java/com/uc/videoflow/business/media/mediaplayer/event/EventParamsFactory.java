/*
 * Creates fresh EventParams whenever a thread's pool has no free instance.
 */
package com.uc.videoflow.business.media.mediaplayer.event;

final class EventParamsFactory implements ObjectPool.Factory {
    @Override
    public final Object create() {
        return new EventParams((byte) 0);
    }
}
