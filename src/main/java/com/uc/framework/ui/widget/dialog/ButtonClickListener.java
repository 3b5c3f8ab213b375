package com.uc.framework.ui.widget.dialog;

/** Told which dialog button was clicked (its view id); true when the click was handled. */
public interface ButtonClickListener {
    boolean onButtonClick(int buttonId);
}
