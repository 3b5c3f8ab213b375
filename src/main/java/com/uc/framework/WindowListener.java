package com.uc.framework;

/** The window callbacks under the name WindowListener; see {@link WindowCallbacks}. */
public interface WindowListener extends WindowCallbacks {
}
