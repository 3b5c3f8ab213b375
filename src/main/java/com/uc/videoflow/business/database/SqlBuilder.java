/*
 * Assembles SQL statements from a table name and ArticleEventType columns: create and drop for
 * DatabaseOpenHelper, insert-or-replace, SELECT with an optional equality WHERE and ORDER BY, and
 * DELETE. The order of the column array sets both the column list and the order in which callers
 * must bind the ? arguments.
 */
package com.uc.videoflow.business.database;

/**
 * Builds the SQL text that EntityDao runs. Values are never put into the text: every WHERE and
 * VALUES entry is a ? placeholder bound by the caller.
 */
final class SqlBuilder {

    private SqlBuilder() {
    }

    /**
     * Each column becomes "name TYPE". Indexed columns are gathered into one UNIQUE constraint
     * with ON CONFLICT REPLACE, so a row with the same key values replaces the older one. For
     * example, id (Long, indexed) and title (String) give CREATE TABLE IF NOT EXISTS t (id
     * INTEGER, title TEXT, UNIQUE (id) ON CONFLICT REPLACE).
     */
    static String buildCreateTable(String table, ArticleEventType[] columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        StringBuilder unique = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columns[i].columnName).append(' ').append(columns[i].sqlType());
            if (columns[i].indexed) {
                if (unique.length() > 0) {
                    unique.append(", ");
                }
                unique.append(columns[i].columnName);
            }
        }
        // With no indexed column no constraint is added, and duplicate rows are kept.
        if (unique.length() > 0) {
            sb.append(", UNIQUE (").append(unique).append(") ON CONFLICT REPLACE");
        }
        return sb.append(')').toString();
    }

    static String buildDropTable(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }

    /**
     * One ? per column, in array order; for example, columns a and b give INSERT OR REPLACE INTO t
     * (a, b) VALUES (?, ?).
     */
    static String buildInsert(String table, ArticleEventType[] columns) {
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ").append(table).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
                values.append(", ");
            }
            sb.append(columns[i].columnName);
            values.append('?');
        }
        return sb.append(") VALUES (").append(values).append(')').toString();
    }

    /**
     * Joins "column = ?" terms with AND. A null or empty array gives an empty string, and
     * buildQuery then leaves out the WHERE keyword entirely.
     */
    static String buildWhere(ArticleEventType[] columns) {
        StringBuilder sb = new StringBuilder();
        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    sb.append(" AND ");
                }
                sb.append(columns[i].columnName).append(" = ?");
            }
        }
        return sb.toString();
    }

    /**
     * orderBy is appended as given, so it must already be a valid ORDER BY expression. A null or
     * empty orderBy leaves the row order to SQLite.
     */
    static String buildQuery(String table, ArticleEventType[] columns, String orderBy) {
        StringBuilder sb = new StringBuilder("SELECT * FROM ").append(table);
        if (columns != null && columns.length > 0) {
            sb.append(" WHERE ").append(buildWhere(columns));
        }
        if (orderBy != null && orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        return sb.toString();
    }

    static String buildQueryAll(String table, String orderBy) {
        return buildQuery(table, null, orderBy);
    }

    /**
     * With no WHERE clause, the statement removes every row of the table.
     */
    static String buildDelete(String table) {
        return "DELETE FROM " + table;
    }
}
