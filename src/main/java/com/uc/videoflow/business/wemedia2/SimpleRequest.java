/*
 * Minimal Item that carries a name and stores need in its index field.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item;

public final class SimpleRequest extends Item {
    public SimpleRequest(String name, int need) {
        this.name = name;
        this.index = need;
    }
}
