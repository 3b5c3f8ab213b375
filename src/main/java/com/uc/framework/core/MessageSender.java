package com.uc.framework.core;

/** The framework message sender under the name used by the search pages; see event.MessageSender. */
public class MessageSender extends com.uc.framework.event.MessageSender {
}
