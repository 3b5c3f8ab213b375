/*
 * Copies the first i bytes of the buffer into a new array and decrypts only that copy with
 * EncryptHelper.
 */
package com.uc.videoflow.business.data;

import com.uc.base.secure.EncryptHelper;
import com.uc.videoflow.business.wemedia.net.Decoder;

public final class Decryptor implements Decoder {
    @Override
    public final byte[] decode(byte[] bArr, int i) {
        byte[] obj = new byte[i];
        System.arraycopy(bArr, 0, obj, 0, i);
        return EncryptHelper.decrypt(obj);
    }
}
