package com.uc.framework;

/** The framework message sender under the name used by the channel UI; see event.MessageSender. */
public class UiDispatcher extends com.uc.framework.core.MessageSender {
}
