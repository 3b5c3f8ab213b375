package com.uc.base.secure;

/** Ids of the keys {@link EncryptHelper} encrypts with (see {@link SecureKeyManager}). */
public class SecureKeys {
    /** The external key: data the app sends out. */
    public static final int DEFAULT_KEY = 1;
    public static final int PRIMARY = DEFAULT_KEY;
    public static final int UPLOAD_KEY = DEFAULT_KEY;
    /** The internal key: data the app keeps on the device. */
    public static final int INTERNAL_KEY = 2;

    protected SecureKeys() {
    }
}
