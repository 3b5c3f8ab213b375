package com.uc.base.util.temp;

/** {@link ShareController} under the name the share controller uses. */
public final class ShareTaskHelper extends ShareController {
    private ShareTaskHelper() {
    }
}
