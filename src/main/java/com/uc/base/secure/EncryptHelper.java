/*
 * Every call ends in CryptoUtil with key bytes from the SecureKeyManager singleton. key() loads
 * the keys lazily from ContextManager's application context when they are not there yet, so calls
 * made before init can still find keys. The overloads with and without "Bytes" or "String" in the
 * name do the same work.
 */
package com.uc.base.secure;

import android.content.Context;
import android.util.Base64;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.crypto.CryptoUtil;

import java.nio.charset.Charset;

/**
 * Encrypts with the app's keys ({@link SecureKeyManager}) by {@link CryptoUtil}. String forms
 * are Base64 (no wrap) of the encrypted bytes. Without the default key argument the external
 * key is used. A failure gives null.
 */
public final class EncryptHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private EncryptHelper() {
    }

    public static void init(Context context) {
        SecureKeyManager.getInstance().load(context);
    }

    private static byte[] key(int keyId) {
        SecureKeyManager manager = SecureKeyManager.getInstance();
        // keyBytes picks the internal key for INTERNAL_KEY and the external key for any other id,
        // so ids 1 and 7 both use the external key.
        if (manager.keyBytes(keyId) == null) {
            manager.load(ContextManager.getApplicationContext());
        }
        // If loading found no context, this is still null and is passed on as the key.
        return manager.keyBytes(keyId);
    }

    public static byte[] encryptBytes(byte[] data, int keyId) {
        return CryptoUtil.encrypt(data, key(keyId));
    }

    public static byte[] encrypt(byte[] data, int keyId) {
        return encryptBytes(data, keyId);
    }

    public static String encryptString(String text, int keyId) {
        // Null text gives null without touching the keys.
        if (text == null) {
            return null;
        }
        byte[] out = encryptBytes(text.getBytes(UTF8), keyId);
        // NO_WRAP keeps the Base64 result on one line with no newline characters.
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String encrypt(String text, int keyId) {
        return encryptString(text, keyId);
    }

    public static String encrypt(String text) {
        // DEFAULT_KEY is the external key.
        return encryptString(text, SecureKeys.DEFAULT_KEY);
    }

    public static byte[] decrypt(byte[] data, int keyId) {
        return CryptoUtil.decrypt(data, key(keyId));
    }

    public static byte[] decrypt(byte[] data) {
        return decrypt(data, SecureKeys.DEFAULT_KEY);
    }
}
