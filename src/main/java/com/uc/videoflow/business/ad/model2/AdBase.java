/*
 * Minimal ad base in the second model package that holds only the ad key.
 */
package com.uc.videoflow.business.ad.model2;

public abstract class AdBase {

    public String key;
}
