/*
 * JSON model for one entry of a response's ad list, holding its creatives under the "creative"
 * key.
 */
package com.uc.videoflow.business.ad.model;

import com.uc.base.util.json.JsonField;

import java.util.List;

public final class AdContainer {

    @JsonField(value = "creative", itemType = AdCreative.class)
    public List creatives;

    @Override
    public final String toString() {
        return "AFPAd@" + hashCode() + ", " + creatives;
    }
}
