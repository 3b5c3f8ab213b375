/*
 * Maps entity objects to rows of one SQLite table described by an EntitySchema, using the database
 * that a shared DatabaseHolder opens. Writes bind each schema column by its declared Java type
 * through bindColumn, and reads rebuild entities column by column through readColumn and the
 * schema's setValue. The synchronous methods first check that the database is open and catch
 * failures inside their SQL work, turning them into false or null. The Async variants wrap the
 * same call in a task on executor, and callbackExecutor decides which thread a listener sees.
 */
package com.uc.videoflow.business.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.uc.videoflow.business.wemedia.database.query.DbValues;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class EntityDao {

    /**
     * Optional; when set, its getOrderBy() supplies the ordering passed to SqlBuilder by queryList
     * and queryAll, and when null no ordering is passed.
     */
    public DbValues selector;

    protected DatabaseHolder dbHolder;

    /**
     * Runs every task created by the Async methods; the DAO starts no threads of its own.
     */
    public final Executor executor;

    /**
     * Thread for listener callbacks; when null, tasks call the listener directly on the executor's
     * thread.
     */
    final Executor callbackExecutor;

    /**
     * Supplies the table name, column order and entity access; the order from getAllColumns fixes
     * the statement bind positions used by insert and insertAll.
     */
    final EntitySchema schema;

    /**
     * 自定义子线程处理数据库操作
     * <p/>
     * 如果callbackExecutor == null 就会在callback接口在子线程调用
     */
    public EntityDao(DatabaseHolder holder, EntitySchema entitySchema, Executor executor, Executor callbackExecutor) {
        this.dbHolder = holder;
        this.schema = entitySchema;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    // //////////////////////////////增加///////////////////////////////
    public final boolean insert(Object entity) {

        // Runs in its own transaction; endTransaction in finally rolls back whenever
        // setTransactionSuccessful was not reached.
        if (dbHolder.database != null) {
            SQLiteStatement statement = null;
            try {

                dbHolder.database.beginTransaction();

                String sql = SqlBuilder.buildInsert(schema.getTableName(), schema.getAllColumns());
                statement = dbHolder.database.compileStatement(sql);
                ArticleEventType[] columns = schema.getAllColumns();
                for (int i = 0; i < columns.length; i++) {
                    // Bind positions are 1-based, so column i goes to i + 1; bindColumn skips null
                    // values, leaving that parameter unbound, which SQLite stores as NULL.
                    bindColumn(entity, statement, i + 1, columns[i]);
                }
                long rowId = statement.executeInsert();
                dbHolder.database.setTransactionSuccessful();

                // executeInsert returns -1 on failure, so a positive row id means the row was
                // written.
                return (rowId > 0);
            } catch (Exception e) {

            } finally {
                if (statement != null) {
                    statement.close();
                }
                dbHolder.database.endTransaction();
            }
        }
        return false;
    }

    /**
     * Inserts all entities in one transaction with one compiled statement; if any row throws, the
     * exception is swallowed, setTransactionSuccessful is skipped and the whole batch rolls back,
     * so either every row lands or none does.
     */
    public final void insertAll(List entities) {

        if (dbHolder.database != null) {
            SQLiteStatement statement = null;
            try {
                dbHolder.database.beginTransaction();

                String sql = SqlBuilder.buildInsert(schema.getTableName(), schema.getAllColumns());
                statement = dbHolder.database.compileStatement(sql);
                ArticleEventType[] columns = schema.getAllColumns();
                for (Object entity : entities) {
                    // Clears the previous entity's values; without it a null field skipped by
                    // bindColumn would reuse the last row's value.
                    statement.clearBindings();
                    for (int i = 0; i < columns.length; i++) {
                        bindColumn(entity, statement, i + 1, columns[i]);
                    }
                    statement.executeInsert();
                }

                dbHolder.database.setTransactionSuccessful();

            } catch (Exception e) {

            } finally {
                if (statement != null) {
                    statement.close();
                }
                dbHolder.database.endTransaction();
            }
        }
    }

    //////////////////////////////查询////////////////////////////////////

    /**
     * 根据条件查询唯一结果
     *
     * @param key 为数据库索引key，确保在查询条件中具有唯一性
     */
    public final Object queryUnique(String... key) {

        // The keys must line up one to one with the schema's indexed columns; checkArgs runs
        // outside the try, so missing index columns or a count mismatch throws to the caller
        // instead of becoming null. Example: two indexed columns with key ("a") throws.
        if (dbHolder.database != null && key != null && key.length > 0) {
            EntityDao.checkArgs(schema.getIndexColumns(), key);
            try {
                String sql = SqlBuilder.buildQuery(schema.getTableName(), schema.getIndexColumns(), null);
                // readUnique closes the cursor and returns null when no row or more than one row
                // matches.
                return readUnique(dbHolder.database.rawQuery(sql, key));
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Rejects null or empty arrays and any length mismatch, because each key is bound to the
     * column at the same position.
     */
    private static void checkArgs(ArticleEventType[] columns, String[] key) {
        if (null == columns || columns.length <= 0 || null == key || key.length <= 0) {
            throw new RuntimeException("Property is null or key is null");
        }

        if (columns.length != key.length) {
            throw new RuntimeException("Property and key length is error");
        }
    }

    /**
     * Matches rows on the given columns with the keys as positional arguments; returns null when
     * nothing matches or the query fails, never an empty list.
     */
    public final List queryList(ArticleEventType[] columns, String[] key) {

        if (dbHolder.database != null) {
            EntityDao.checkArgs(columns, key);
            try {
                String orderby = null;
                if (selector != null) {
                    orderby = selector.getOrderBy();
                }
                String sql = SqlBuilder.buildQuery(schema.getTableName(), columns, orderby);
                Cursor cursor = dbHolder.database.rawQuery(sql, key);

                return readList(cursor);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same read path as queryList, with no WHERE clause and no arguments.
     */
    public final List queryAll() {

        if (dbHolder.database != null) {
            try {
                String orderby = null;
                if (selector != null) {
                    orderby = selector.getOrderBy();
                }
                String sql = SqlBuilder.buildQueryAll(schema.getTableName(), orderby);
                Cursor cursor = dbHolder.database.rawQuery(sql, null);

                return readList(cursor);
            } catch (Exception e) {
            }
        }
        return null;
    }

    ////////////////////////////////更新////////////////////
    public final boolean update(ArticleEventType[] columns, String[] values, String... key) {
        // Sets each columns[i] to values[i] as a string and matches rows on the schema's indexed
        // columns with key, so the columns argument does not shape the WHERE clause. Unequal array
        // lengths return false without touching the database.
        if (dbHolder.database != null && columns.length == values.length) {
            try {
                ContentValues contentValues = new ContentValues();
                int length = values.length;
                for (int i = 0; i < length; i++) {
                    ArticleEventType column = columns[i];
                    String value = values[i];
                    contentValues.put(column.columnName, value);
                }
                int count = dbHolder.database.update(schema.getTableName(), contentValues,
                        SqlBuilder.buildWhere(schema.getIndexColumns()), key);

                // True when at least one row changed.
                return count > 0 ? true : false;
            } catch (Exception e) {
            }
        }
        return false;
    }

    ////////////////////////////////删除////////////////////

    public final boolean delete(ArticleEventType[] columns, String[] key) {
        // Unlike update, the WHERE clause comes from the given columns, each matched to the key at
        // the same position.
        if (dbHolder.database != null) {
            try {
                int count = dbHolder.database.delete(schema.getTableName(), SqlBuilder.buildWhere(columns), key);

                return count > 0 ? true : false;
            } catch (Exception e) {
            }
        }
        return false;
    }

    ////////////////////////////////批量更新////////////////////
    public final boolean batchUpdate(ArticleEventType[] columns, List entities) {
        // Compiles one DELETE with a WHERE on the given columns and runs it once per String[] in
        // entities, all inside a single transaction.
        if (dbHolder.database != null) {

            SQLiteStatement stat = null;
            try {
                dbHolder.database.beginTransaction();

                String table = schema.getTableName();
                String sql;

                StringBuilder sb = new StringBuilder(SqlBuilder.buildDelete(table));
                sb.append(" WHERE ").append(SqlBuilder.buildWhere(columns));
                sql = sb.toString();

                stat = dbHolder.database.compileStatement(sql);

                for (String[] values : (List<String[]>) entities) {
                    // Arrays that are null or of the wrong length are skipped without failing the
                    // batch; with two columns, {"a"} is skipped while {"a","b"} binds positions 1
                    // and 2.
                    if (values != null && values.length == columns.length) {
                        for (int i = 0; i < columns.length; i++) {
                            // Every position is rebound for each row, so no clearBindings is
                            // needed between rows.
                            stat.bindString(i + 1, values[i]);
                        }
                        stat.executeUpdateDelete();
                    }
                }

                dbHolder.database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                // Any exception skips setTransactionSuccessful, so the finally block rolls back
                // every delete in this batch.
                return false;
            } finally {
                if (stat != null) {
                    stat.close();
                }
                dbHolder.database.endTransaction();
            }
        }
        return false;
    }

    /**
     * Passes a null listener, so the outcome is dropped.
     */
    public final void batchUpdateAsync(ArticleEventType[] columns, List entities) {
        executor.execute(new BatchUpdateTask(this, columns, entities, null));
    }

    /**
     * Runs the bare delete statement for the schema table, the same prefix batchUpdate extends
     * with a WHERE clause; errors are ignored.
     */
    public final void clearTable() {
        if (dbHolder.database != null) {
            try {
                dbHolder.database.execSQL(SqlBuilder.buildDelete(schema.getTableName()));
            } catch (Exception e) {
            }
        }
    }

    ////////////////////////////异步方法////////////////////////////

    public final void insertAsync(Object entity) {
        // Apart from queryListAsync and queryAllAsync, each Async wrapper here passes a null
        // listener, so its result is dropped.
        executor.execute(new InsertTask(this, entity, null));
    }

    public final void insertAllAsync(List entities) {
        executor.execute(new InsertAllTask(this, entities, null));
    }

    public final void queryListAsync(ArticleEventType[] columns, String[] key, DataListener listener) {
        // The listener receives the list, or null for no rows or failure, on callbackExecutor when
        // one is set.
        executor.execute(new QueryListTask(this, columns, key, listener));
    }

    public final void queryAllAsync(DataListener listener) {
        executor.execute(new QueryAllTask(this, listener));
    }

    public final void updateAsync(ArticleEventType[] columns, String[] values, String... key) {
        executor.execute(new UpdateTask(this, columns, values, key, null));
    }

    public final void queryUniqueAsync(String... key) {
        executor.execute(new FindUniqueTask(this, key, null));
    }

    public final void deleteAsync(ArticleEventType[] columns, String[] key) {
        executor.execute(new DeleteTask(this, columns, key, null));
    }

    public final void clearTableAsync() {
        executor.execute(new ClearTableTask(this, null));
    }

    /////////////////////////私有读取方法////////////////////////////

    private Object readUnique(Cursor cursor) {
        // moveToFirst returning false means no rows and gives null; a first row that is not also
        // the last means several matches, and the exception thrown for that is caught here, so
        // that case also yields null.
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isLast()) {
                    throw new RuntimeException("Expected unique result, but count was " + cursor.getCount());
                }
                return readObject(cursor);
            }
        } catch (Exception e) {
        } finally {
            // Closes the cursor on every path, including the return of readObject's result.
            cursor.close();
        }
        return null;
    }

    private Object readObject(Cursor cursor) {
        // Builds one entity from the cursor's current row; the getCount check guards against an
        // empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            Object entity = schema.newEntity();
            ArticleEventType[] columns = schema.getAllColumns();
            for (ArticleEventType column : columns) {
                Object value = readColumn(cursor, column);
                schema.setValue(entity, column, value);
            }
            return entity;
        }

        return null;
    }

    private List readList(Cursor cursor) {

        // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
        if (cursor != null && cursor.getCount() > 0) {
            List entities = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    Object entity = schema.newEntity();
                    ArticleEventType[] columns = schema.getAllColumns();
                    for (ArticleEventType column : columns) {
                        Object value = readColumn(cursor, column);
                        schema.setValue(entity, column, value);
                    }
                    entities.add(entity);
                }
                return entities;
            } catch (Exception e) {
                // A failure part way through returns the entities read so far instead of null.
                return entities;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // 空结果也要关闭游标
        if (cursor != null) {
            cursor.close();
        }
        // An empty result yields null, not an empty list.
        return null;
    }

    /**
     * Picks the getter by exact match on the column's declared class; any other declared type
     * returns null.
     */
    private static Object readColumn(Cursor cursor, ArticleEventType column) {
        Object value = null;
        if (column.columnType.equals(Long.class)) {
            value = cursor.getLong(cursor.getColumnIndex(column.columnName));
        } else if (column.columnType.equals(Double.class)) {
            value = cursor.getDouble(cursor.getColumnIndex(column.columnName));
        } else if (column.columnType.equals(String.class)) {
            value = cursor.getString(cursor.getColumnIndex(column.columnName));
        } else if (column.columnType.equals(Byte[].class)) {
            // getBlob yields a byte[] even though the column is declared as Byte[].class.
            value = cursor.getBlob(cursor.getColumnIndex(column.columnName));
        } else if (column.columnType.equals(Integer.class)) {
            value = cursor.getInt(cursor.getColumnIndex(column.columnName));
        }
        return value;
    }

    /**
     * A null value returns before the type check, so even an unsupported type passes when its
     * value is null; otherwise an unsupported type throws, which insert turns into false and
     * insertAll into a rolled back batch.
     */
    private void bindColumn(Object entity, SQLiteStatement statement, int pos, ArticleEventType column) {
        Object value = schema.getValue(entity, column);
        if (value == null) {
            return;
        }
        if (column.columnType.equals(Long.class)) {
            statement.bindLong(pos, (Long) value);
        } else if (column.columnType.equals(Double.class)) {
            statement.bindDouble(pos, (Double) value);
        } else if (column.columnType.equals(String.class)) {
            statement.bindString(pos, (String) value);
        } else if (column.columnType.equals(Byte[].class)) {
            statement.bindBlob(pos, (byte[]) value);
        } else if (column.columnType.equals(Integer.class)) {
            // Integer values are widened through bindLong and read back with getInt.
            statement.bindLong(pos, (Integer) value);
        } else {
            throw new RuntimeException("Not support this type!");
        }
    }
}
