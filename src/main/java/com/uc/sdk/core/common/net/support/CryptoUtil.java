package com.uc.sdk.core.common.net.support;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request bodies. The key comes from the system property {@link #PROPERTY_KEY}
 * (AES, key = first 16 bytes of the MD5 of the property value). Without a key the body is sent
 * as it is.
 */
public final class CryptoUtil {
    public static final String PROPERTY_KEY = "infoflow.crypto.key";

    private CryptoUtil() {
    }

    public static byte[] encrypt(byte[] data) {
        return transform(data, Cipher.ENCRYPT_MODE);
    }

    public static byte[] decrypt(byte[] data) {
        return transform(data, Cipher.DECRYPT_MODE);
    }

    private static byte[] transform(byte[] data, int mode) {
        if (data == null) {
            return null;
        }
        String key = System.getProperty(PROPERTY_KEY);
        if (TextUtils.isEmpty(key)) {
            return data;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
