package com.uc.framework.core;

/** The framework message sender under the name used by the feed event handler. */
public class FrameworkDispatcher extends com.uc.framework.UiDispatcher {
}
