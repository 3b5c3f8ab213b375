/*
 * Maps GifItem objects to the gif_offline table for the EntitySchema base class. Static
 * ArticleEventType descriptors give each column a Java type, a flag and a name. getValue and
 * setValue move values between a GifItem field and a column, newEntity supplies blank items to
 * fill, and getExtraColumns lists the columns. Booleans are stored as Integer 1 or 0. The extobj
 * column has no GifItem field, so getValue yields null for it and setValue ignores it.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;

public final class GifOfflineSchema extends EntitySchema {

    public static ArticleEventType authorColumn;
    public static ArticleEventType avatarColumn;
    public static ArticleEventType cacheTimeColumn;
    public static ArticleEventType clickedLikeColumn;
    public static ArticleEventType extObjColumn;
    public static ArticleEventType gifUrlColumn;
    public static ArticleEventType hotCommentAuthorColumn;
    public static ArticleEventType hotCommentAvatarColumn;
    public static ArticleEventType hotCommentColumn;
    public static ArticleEventType hotCommentLikeColumn;
    public static ArticleEventType idColumn;
    public static ArticleEventType posColumn;
    public static ArticleEventType readStatusColumn;
    public static ArticleEventType thumbnailColumn;
    public static ArticleEventType titleColumn;

    static {
        // Only idColumn passes true as the second argument; every other descriptor passes false.
        idColumn = new ArticleEventType(String.class, true, "id");
        thumbnailColumn = new ArticleEventType(String.class, false, "thumbnail");
        gifUrlColumn = new ArticleEventType(String.class, false, "gif_url");
        authorColumn = new ArticleEventType(String.class, false, "author");
        titleColumn = new ArticleEventType(String.class, false, "title");
        avatarColumn = new ArticleEventType(String.class, false, "avatar");
        // read_status, hot_comment_like and clicked_like are declared Integer, and cache_time and
        // pos are declared Long; setValue casts to exactly these types.
        readStatusColumn = new ArticleEventType(Integer.class, false, "read_status");
        cacheTimeColumn = new ArticleEventType(Long.class, false, "cache_time");
        posColumn = new ArticleEventType(Long.class, false, "pos");
        hotCommentAuthorColumn = new ArticleEventType(String.class, false, "hot_comment_author");
        hotCommentAvatarColumn = new ArticleEventType(String.class, false, "hot_comment_avatar");
        hotCommentColumn = new ArticleEventType(String.class, false, "hot_comment");
        hotCommentLikeColumn = new ArticleEventType(Integer.class, false, "hot_comment_like");
        clickedLikeColumn = new ArticleEventType(Integer.class, false, "clicked_like");
        extObjColumn = new ArticleEventType(String.class, false, "extobj");
    }

    /**
     * Built on first use by getExtraColumns and kept for this schema instance.
     */
    private ArticleEventType[] columns2;

    public GifOfflineSchema() {
        super(1);
    }

    @Override public final String getTableName() {
        return "gif_offline";
    }

    /**
     * Picks the field by identity comparison against the static descriptors, so only these exact
     * instances match. Any other column, including extObjColumn, returns null. Booleans become
     * numbers; for example, readStatus true returns Integer 1.
     */
    @Override public final Object getValue(Object entity, ArticleEventType column) {
        GifItem gifItem = (GifItem) entity;

        if (column == idColumn) {
            return gifItem.itemId;
        } else if (column == thumbnailColumn) {
            return gifItem.thumbnail;
        } else if (column == gifUrlColumn) {
            return gifItem.gifUrl;
        } else if (column == authorColumn) {
            return gifItem.author;
        } else if (column == avatarColumn) {
            return gifItem.avatar;
        } else if (column == readStatusColumn) {
            return gifItem.readStatus ? 1 : 0;
        } else if (column == cacheTimeColumn) {
            return gifItem.cacheTime;
        } else if (column == posColumn) {
            return gifItem.pos;
        } else if (column == titleColumn) {
            return gifItem.title;
        } else if (column == hotCommentColumn) {
            return gifItem.hotComment;
        } else if (column == hotCommentAvatarColumn) {
            return gifItem.hotCommentAvatar;
        } else if (column == hotCommentAuthorColumn) {
            return gifItem.hotCommentAuthor;
        } else if (column == hotCommentLikeColumn) {
            return gifItem.hotCommentLike;
        } else if (column == clickedLikeColumn) {
            return gifItem.clickedLike ? 1 : 0;
        }

        return null;
    }

    /**
     * A null value leaves the field unchanged, so the item keeps its defaults (null, false or 0).
     * Values are cast directly, so a column must arrive with its declared type: a Long for
     * cache_time or pos, and an Integer for read_status, hot_comment_like and clicked_like. Any
     * other type throws ClassCastException.
     */
    @Override public final void setValue(Object entity, ArticleEventType column, Object value) {
        GifItem gifItem = (GifItem) entity;

        if (value != null) {
            if (column == idColumn) {
                gifItem.itemId = (String) value;
            } else if (column == thumbnailColumn) {
                gifItem.thumbnail = (String) value;
            } else if (column == gifUrlColumn) {
                gifItem.gifUrl = (String) value;
            } else if (column == authorColumn) {
                gifItem.author = (String) value;
            } else if (column == avatarColumn) {
                gifItem.avatar = (String) value;
            } else if (column == readStatusColumn) {
                // Any integer other than 1 reads as false; for example, 0 and 2 both give false.
                gifItem.readStatus = ((Integer)value) == 1;
            } else if (column == cacheTimeColumn) {
                gifItem.cacheTime = (Long) value;
            } else if (column == posColumn) {
                gifItem.pos = (Long) value;
            } else if (column == titleColumn) {
                gifItem.title = (String) value;
            } else if (column == hotCommentColumn) {
                gifItem.hotComment = (String)value;
            } else if (column == hotCommentAuthorColumn) {
                gifItem.hotCommentAuthor = (String)value;
            } else if (column == hotCommentAvatarColumn) {
                gifItem.hotCommentAvatar = (String)value;
            } else if (column == hotCommentLikeColumn) {
                gifItem.hotCommentLike = (Integer)value;
            } else if (column == clickedLikeColumn) {
                gifItem.clickedLike = (Integer)value == 1;
            }
        }
    }

    /**
     * Supplies the empty GifItem that setValue then fills column by column.
     */
    @Override public final Object newEntity() {
        return new GifItem();
    }

    /**
     * Returns the same array on every call after the first, so a change made to it by one caller
     * is seen by later calls. It lists all fifteen descriptors, with id first and extobj last.
     */
    @Override public final ArticleEventType[] getExtraColumns() {
        if (this.columns2 == null) {
            // The this. prefixes still reach the static fields, so the array holds the shared
            // descriptors that getValue and setValue compare by identity.
            this.columns2 = new ArticleEventType[]{idColumn, thumbnailColumn, gifUrlColumn, authorColumn, this.avatarColumn,
                                                   this.titleColumn, this.readStatusColumn, this.cacheTimeColumn, this.posColumn,
                                                   this.hotCommentColumn, this.hotCommentAuthorColumn, this.hotCommentAvatarColumn,
                                                   hotCommentLikeColumn, clickedLikeColumn, extObjColumn};
        }

        return this.columns2;
    }
}
