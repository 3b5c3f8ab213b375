/*
 * Told of CollapsibleLinearLayout's new scroll offset before that offset is applied.
 */
package com.uc.videoflow.channel.widget.channel;

public interface ScrollOffsetListener {
    void onOffsetChanged(int i);
}
