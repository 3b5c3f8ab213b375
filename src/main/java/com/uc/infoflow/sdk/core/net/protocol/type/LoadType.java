package com.uc.infoflow.sdk.core.net.protocol.type;

/**
 * Kind of a feed load: refresh (NEW), next page (HISTORY) or from the local store (LOCAL).
 */
public enum LoadType {
    NEW, HISTORY, LOCAL
}
