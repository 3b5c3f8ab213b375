package com.uc.base.util.crypto;

/** {@link CryptoUtil} under the name ErrorPageLoader uses. */
public final class CryptoUtils extends CryptoUtil {
    private CryptoUtils() {
    }
}
