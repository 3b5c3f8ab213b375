package com.uc.network;

/** A request as its answer's listener sees it. */
public interface RequestHandle {
    String getUrl();
}
