/*
 * Describes one table for EntityDao: subclasses supply the name, their own columns and entity
 * access, while this base appends five shared extension columns and caches the combined and
 * indexed column arrays. getAllColumns fixes the order EntityDao uses for bind positions and
 * reads, with subclass columns first and the five extension columns last.
 */
package com.uc.videoflow.business.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity实体对象的数据库描述
 */
public abstract class EntitySchema {

    /**
     * 扩展列字段
     */
    protected static ArticleEventType ext1Column = new ArticleEventType(Integer.class, false, "ext1");
    protected static ArticleEventType ext2Column = new ArticleEventType(Integer.class, false, "ext2");
    protected static ArticleEventType ext3Column = new ArticleEventType(Long.class, false, "ext3");
    public static ArticleEventType ext4Column = new ArticleEventType(String.class, false, "ext4");
    protected static ArticleEventType ext5Column = new ArticleEventType(String.class, false, "ext5");

    /**
     * Version number for this schema; the no-argument constructor sets it to 1.
     */
    public final int schemaVersion;

    // 扩展列，首次使用时创建
    private ArticleEventType[] columns;

    /**
     * Built on the first getAllColumns call and returned as is afterwards, so later results of
     * getExtraColumns are not picked up.
     */
    private ArticleEventType[] allColumns;

    /**
     * Cached indexed subset; stays null when no column is indexed, so getIndexColumns rescans on
     * each call in that case.
     */
    private ArticleEventType[] indexColumns;

    public EntitySchema(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public EntitySchema() {
        this(1);
    }

    public abstract Object getValue(Object entity, ArticleEventType column);

    public abstract void setValue(Object entity, ArticleEventType column, Object value);

    public abstract Object newEntity();

    /**
     * 返回表名
     */
    public abstract String getTableName();

    /**
     * 返回表属性 注意属性顺序不能变化
     */
    public abstract ArticleEventType[] getExtraColumns();

    public final ArticleEventType[] getAllColumns() {
        if (allColumns != null) {
            return allColumns;
        }

        ArticleEventType[] extraColumns = getExtraColumns();
        ArticleEventType[] columns;
        if (this.columns != null) {
            columns = this.columns;
        } else {
            this.columns = new ArticleEventType[]{ext1Column, ext2Column, ext3Column, ext4Column, ext5Column};
            columns = this.columns;
        }
        // Example: three subclass columns give an array of eight, with the extension columns at
        // positions 3 to 7.
        allColumns = new ArticleEventType[extraColumns.length + columns.length + 0];
        for (int i = 0; i < extraColumns.length; i++) {
            allColumns[i] = extraColumns[i];
        }

        for (int i = 0; i < columns.length; i++) {
            allColumns[extraColumns.length + i] = columns[i];
        }

        return allColumns;
    }

    public static ArticleEventType[] getDefaultColumns() {
        return null;
    }

    /**
     * Keeps the columns whose indexed flag is set, in getAllColumns order, which is the order
     * EntityDao binds query and update keys; returns null when none is indexed.
     */
    public final ArticleEventType[] getIndexColumns() {
        ArticleEventType[] allColumns = getAllColumns();
        if (allColumns == null || allColumns.length <= 0) {
            return null;
        }
        if (indexColumns != null) {
            return indexColumns;
        }
        List<ArticleEventType> temp = new ArrayList<>();
        for (ArticleEventType allColumn : allColumns) {
            if (allColumn.indexed) {
                temp.add(allColumn);
            }
        }
        if (temp.size() > 0) {
            indexColumns = new ArticleEventType[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                indexColumns[i] = temp.get(i);
            }
            return indexColumns;
        } else {
            return null;
        }
    }
}
