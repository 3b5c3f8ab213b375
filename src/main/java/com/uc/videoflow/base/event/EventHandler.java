package com.uc.videoflow.base.event;

/** A view or controller that takes feed UI events; the same callbacks as {@link EventListener}. */
public interface EventHandler extends EventListener {
}
