/*
 * Plain data holder for one related video, filled from a Bundle by RelatedManager.loadList.
 */
package com.uc.videoflow.business.media.mediaplayer.playback.drama;

public final class RelatedItem {

    public String pageUrl;
    public String shareUrl;
    public String title;
    public String imgUrl;
    public boolean isWeMedia;
    public String id;

}
