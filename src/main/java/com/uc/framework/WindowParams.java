package com.uc.framework;

/** The web-window open parameters under the name WindowParams; see {@link OpenUrlParams}. */
public class WindowParams extends OpenUrlParams {
}
