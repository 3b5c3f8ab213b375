/*
 * Interface for a media widget: it takes a size, a MediaHolder, theme updates and title text, and
 * exposes its content view.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

public interface HumorousMediaWidget {

    void setSize(int width, int height);

    void setMedia(MediaHolder mediaHolder, boolean bindData);

    void onThemeChanged();

    void setTitleText(String text);
    
    View getContentView();
    
}
