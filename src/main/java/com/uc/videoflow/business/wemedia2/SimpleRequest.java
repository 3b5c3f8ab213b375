package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item;

public final class SimpleRequest extends Item {
    public SimpleRequest(String str, int need) {
        this.name = str;
        this.index = need;
    }
}
