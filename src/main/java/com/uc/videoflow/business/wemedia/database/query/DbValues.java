package com.uc.videoflow.business.wemedia.database.query;

import com.uc.videoflow.business.database.ArticleEventType;

/**
 * The ORDER BY of an EntityDao: one column per entry with its direction (true = ascending).
 * Empty arrays mean no ordering.
 */
public final class DbValues {

    private final ArticleEventType[] columns;

    private final Boolean[] ascending;

    public DbValues(ArticleEventType[] orderColumns, Boolean[] orderAscending) {
        this.columns = orderColumns;
        this.ascending = orderAscending;
    }

    public final String getOrderBy() {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columns[i].columnName);
            boolean asc = ascending == null || i >= ascending.length || ascending[i] == null || ascending[i];
            sb.append(asc ? " ASC" : " DESC");
        }
        return sb.toString();
    }
}
