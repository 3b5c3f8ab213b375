/*
 * A process-wide singleton holds two Key objects: load fills both from the "secure_keys"
 * preferences, making and storing any that is missing, and keyBytes hands out the raw bytes by id.
 * load and keyBytes lock the same instance, so a lookup made during loading waits until both keys
 * are set.
 */
package com.uc.base.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The app's encryption keys: an external and an internal 128-bit key, made at random on the
 * first run and kept in the app's private preferences.
 */
public final class SecureKeyManager {
    public static final class Key {
        public final int id;
        /** The key bytes in Base64. */
        public final String value;
        /**
         * The raw bytes used for encryption; value is their Base64 form, which is what gets
         * stored.
         */
        final byte[] bytes;

        Key(int id, byte[] bytes) {
            this.id = id;
            this.bytes = bytes;
            this.value = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }

    private static final String PREFS = "secure_keys";
    private static SecureKeyManager sInstance;

    public Key externalKey;
    public Key internalKey;

    private SecureKeyManager() {
    }

    public static synchronized SecureKeyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SecureKeyManager();
        }
        return sInstance;
    }

    synchronized void load(Context context) {
        // Both keys are set in one call, so a non-null external key means loading is done; with a
        // null context both stay null and a later call can try again.
        if (externalKey != null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        externalKey = loadOrCreate(prefs, "external", SecureKeys.DEFAULT_KEY);
        internalKey = loadOrCreate(prefs, "internal", SecureKeys.INTERNAL_KEY);
    }

    private static Key loadOrCreate(SharedPreferences prefs, String name, int id) {
        String stored = prefs.getString(name, null);
        if (stored != null) {
            // Decoded with the same NO_WRAP flag used when writing.
            return new Key(id, Base64.decode(stored, Base64.NO_WRAP));
        }
        // 16 bytes, i.e. 128 bits, from SecureRandom, stored at once so later runs read the same
        // key back.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        Key key = new Key(id, bytes);
        prefs.edit().putString(name, key.value).apply();
        return key;
    }

    synchronized byte[] keyBytes(int id) {
        // Any id other than INTERNAL_KEY maps to the external key.
        Key key = id == SecureKeys.INTERNAL_KEY ? internalKey : externalKey;
        return key == null ? null : key.bytes;
    }
}
