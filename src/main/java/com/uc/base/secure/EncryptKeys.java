package com.uc.base.secure;

/** {@link SecureKeys} under another name: the same key ids. */
public final class EncryptKeys extends SecureKeys {
    private EncryptKeys() {
    }
}
