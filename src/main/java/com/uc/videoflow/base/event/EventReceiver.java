package com.uc.videoflow.base.event;

/** A controller that takes feed UI events; the same callbacks as {@link EventListener}. */
public interface EventReceiver extends EventListener {
}
