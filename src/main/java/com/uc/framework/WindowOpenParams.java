package com.uc.framework;

/** The web-window open parameters under the name WindowOpenParams; see {@link OpenUrlParams}. */
public class WindowOpenParams extends OpenUrlParams {
}
