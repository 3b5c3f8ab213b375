package com.uc.framework;

/** The window callbacks under the name WindowEventListener; see {@link WindowCallbacks}. */
public interface WindowEventListener extends WindowCallbacks {
}
