/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.uc.videoflow.business.ad.model2;

public final class AdConstants {
}
