/*
 * Source of one data object, of unspecified type, returned by getData.
 */
package com.uc.videoflow.business.data;

public interface DataProvider {
    Object getData();
}
