/*
 * Interface for a sized view that can be given an image file.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

import java.io.File;

public interface MediaHolder {
    void setImage(File f);

    void setSize(int width, int height);
    
    View getView();
}
