/*
 * One offline GIF entry. GifOfflineSchema maps every field to a table column, with the two
 * booleans stored as 1 or 0, and CacheScanTask reads its image URLs.
 */
package com.uc.videoflow.business.gif.offline;

public final class GifItem {
    public String author;
    public String avatar;
    public boolean clickedLike;
    public long cacheTime;
    public String gifUrl;
    public String hotComment;
    public String hotCommentAuthor;
    public String hotCommentAvatar;
    public int hotCommentLike;
    public String itemId;
    public long pos;
    public boolean readStatus;
    public String thumbnail;
    public String title;

}
