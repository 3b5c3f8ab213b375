package com.uc.framework;

/** The web-window open parameters under the name WebWindowParams; see {@link OpenUrlParams}. */
public class WebWindowParams extends OpenUrlParams {
}
