/*
 * Plain holder of a URL load request; fields the caller leaves unset keep Java defaults.
 */
package com.uc.framework;

public class LoadUrlParams {
    public String url;
    public long delayTime;
    public boolean isNewWindow;
    public boolean isBackground;
    public boolean isFromExternal;
    public int sourceType;
}
