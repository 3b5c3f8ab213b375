package com.uc.sdk.infoflow.core.model.item;

/**
 * An item whose name the user can change.
 */
public interface NamedItem {
    String getName();

    void setName(String name);
}
