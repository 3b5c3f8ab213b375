/*
 * One channel entry as ChannelParser reads it from the image, name and id JSON fields.
 */
package com.uc.videoflow.business.gif.offline;

public final class ChannelItem {

    public String imageUrl;
    public String name;
    public long channelId;

}
