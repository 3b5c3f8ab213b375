package com.uc.framework.core;

/** The framework message dispatcher under the name the debug tools keep it by. */
public class Frame extends FrameworkDispatcher {
}
