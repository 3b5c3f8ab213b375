/*
 * Selection flag an item exposes: read when bound, written when toggled.
 */
package com.uc.videoflow.base.section;

public interface Selectable {
    void setSelected(boolean selected);
    boolean isSelected();
}
