/*
 * Encrypts a byte payload with AES in CBC mode with PKCS5 padding. Before encryption it prefixes a
 * 16-byte header whose first four bytes hold the payload length, least significant byte first.
 */
package com.uc.videoflow.base.stat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    public static byte[] encrypt(byte[] content, byte[] password) {
        IvParameterSpec ivParam = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        SecretKeySpec secretKey = new SecretKeySpec(password, "AES");
        byte[] resultBytes = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key array must have a length AES accepts: 16, 24
            // or 32 bytes.
            cipher.init(1, secretKey, ivParam);
            byte[] realContent = addLengthHeader(content);
            resultBytes = cipher.doFinal(realContent);
        } catch (Exception e) {
        }

        // Stays null if creating the key, setting up the cipher or encrypting threw.
        return resultBytes;
    }

    private static byte[] addLengthHeader(byte[] p_data) {
        byte[] newData = new byte[p_data.length + 16];
        int len = p_data.length;
        // Example: a 300-byte payload (0x012C) gets header bytes 44, 1, 0, 0, then twelve zero
        // bytes, then the payload, for 316 bytes in total.
        newData[0] = (byte) (len >> 0 & 255);
        newData[1] = (byte) (len >> 8 & 255);
        newData[2] = (byte) (len >> 16 & 255);
        newData[3] = (byte) (len >> 24 & 255);

        for (int i = 4; i < 16; ++i) {
            newData[i] = 0;
        }

        System.arraycopy(p_data, 0, newData, 16, p_data.length);
        return newData;
    }
}
