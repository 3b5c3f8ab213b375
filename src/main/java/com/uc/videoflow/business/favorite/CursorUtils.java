/*
 * Small helpers for the favorite DAO: key encoding, quoting values into SQL literals, and closing
 * cursors without throwing.
 */
package com.uc.videoflow.business.favorite;

import android.database.Cursor;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.codec.KeyEncoder;

final class CursorUtils {
    static String encodeKey(String key) {
        // Null or empty keys become an empty string and never reach the encoder.
        return TextUtils.isEmpty(key) ? "" : KeyEncoder.encode(key);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception unused) {
                ExceptionHandler.handleException();
            }
        }
    }
}
