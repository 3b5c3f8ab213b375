package com.uc.base.util.codec;

import com.uc.base.util.crypto.CryptoUtil;

/** Decodes the app's encrypted assets with {@link CryptoUtil}; null when they cannot be decoded. */
public final class AssetCodec extends CryptoUtil {
    private AssetCodec() {
    }

    public static byte[] decode(byte[] data, byte[] key) {
        return decrypt(data, key);
    }
}
