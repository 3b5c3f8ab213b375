package com.uc.framework;

/**
 * What to open in a web window: the URL and how to open it. Sent as the payload of the open
 * messages; the program names it in several ways (UrlParams, WebWindowParams, WindowOpenParams,
 * WindowParams), each a subclass of this one, so the web controller reads them all.
 */
public class OpenUrlParams {
    public String url;
    public String title;
    /** Extra data of the opened page (an article item, a map of infoflow data...). */
    public Object obj;
    /** Where the open came from (an entry id). */
    public int openFrom;
    /** Same kind of value as {@link #openFrom}, under the names other callers use. */
    public int from;
    public int source;
    public int entrance;
    public int openType;
    public boolean animated;
    public boolean newWindow;
    public boolean openInNewWindow;
    public boolean isBackground;
    public boolean inBackground;
    public boolean loadInBackground;
    public boolean hideBottomBar;
    public boolean isFromSubscribe;
    public boolean isReplace;
    public boolean directOpen;
    public boolean addToHistory;
    public boolean hasReferer;
    public String referer;
    public boolean isLunbo;
}
