package com.uc.framework;

/** The window callbacks under the name WindowCallback; see {@link WindowCallbacks}. */
public interface WindowCallback extends WindowCallbacks {
}
