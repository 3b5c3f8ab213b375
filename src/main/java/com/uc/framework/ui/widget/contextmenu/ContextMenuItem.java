/*
 * Mutable pairing of an integer id and a text string, with no behaviour.
 */
package com.uc.framework.ui.widget.contextmenu;

public class ContextMenuItem {
    public int id;
    public String text;
}
