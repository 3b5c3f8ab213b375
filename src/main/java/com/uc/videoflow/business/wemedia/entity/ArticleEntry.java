/*
 * An immutable key pairing a we-media id with a column id, built through create, with value
 * equality so it can key hash maps and sets. Either part may be null; equals and hashCode treat
 * null the same way.
 */
package com.uc.videoflow.business.wemedia.entity;

/**
 * Key of one column of a we-media account: (wemedia id, column id).
 */
public final class ArticleEntry {

    public final String wemediaId;

    public final String columnId;

    private ArticleEntry(String wemedia, String column) {
        this.wemediaId = wemedia;
        this.columnId = column;
    }

    public static ArticleEntry create(String wemediaId, String columnId) {
        return new ArticleEntry(wemediaId, columnId);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ArticleEntry)) {
            return false;
        }
        ArticleEntry other = (ArticleEntry) o;
        return eq(wemediaId, other.wemediaId) && eq(columnId, other.columnId);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Both parts null gives 0; equal keys always hash alike because both methods use the same
        // null rule.
        return (wemediaId == null ? 0 : wemediaId.hashCode()) * 31 + (columnId == null ? 0 : columnId.hashCode());
    }
}
