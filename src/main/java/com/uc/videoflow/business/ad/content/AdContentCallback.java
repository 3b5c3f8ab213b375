/*
 * Declares no methods; loaders and the main-thread tasks only carry it as a callback reference.
 */
package com.uc.videoflow.business.ad.content;

public interface AdContentCallback {
}
