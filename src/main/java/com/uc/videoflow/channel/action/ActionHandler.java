package com.uc.videoflow.channel.action;

import com.uc.videoflow.base.event.EventListener;

/**
 * Base of the channel event handlers: an event handler that consumes what it knows and hands the
 * rest to its parent.
 */
public abstract class ActionHandler implements EventListener {
}
