package com.uc.videoflow.business.database;

/**
 * One column of an EntitySchema table: its Java value type, whether it belongs to the unique
 * index, and its column name.
 */
public final class ArticleEventType {

    public final Class columnType;

    public final boolean indexed;

    public final String columnName;

    public ArticleEventType(Class type, boolean isIndexed, String name) {
        this.columnType = type;
        this.indexed = isIndexed;
        this.columnName = name;
    }

    /**
     * SQLite type name for columnType.
     */
    final String sqlType() {
        if (columnType.equals(Long.class) || columnType.equals(Integer.class)) {
            return "INTEGER";
        } else if (columnType.equals(Double.class)) {
            return "REAL";
        } else if (columnType.equals(Byte[].class)) {
            return "BLOB";
        }
        return "TEXT";
    }
}
