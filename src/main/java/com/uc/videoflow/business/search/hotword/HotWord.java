/*
 * Holds one trending search entry, filled by HotWordParser from the name, wemedia, avatar and id
 * keys.
 */
package com.uc.videoflow.business.search.hotword;

public final class HotWord {
    public boolean weMedia;
    public String name;
    public String avatar;
    public String wordId;
}
