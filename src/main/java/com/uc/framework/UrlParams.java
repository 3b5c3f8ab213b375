package com.uc.framework;

/** The web-window open parameters under the name UrlParams; see {@link OpenUrlParams}. */
public class UrlParams extends OpenUrlParams {
}
