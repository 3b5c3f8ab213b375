/*
 * Combines the player statistics interface with every listener nested in VideoPlayer, so one
 * implementation can be handed to each listener-taking VideoPlayer method and to setStatistic.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.apollo.Statistic;

public interface PlayerListener extends Statistic.IVideoViewStatistic,
                                        VideoPlayer.DestroyListener,
                                        VideoPlayer.ProgressListener,
                                        VideoPlayer.CompletionListener,
                                        VideoPlayer.ErrorListener,
                                        VideoPlayer.SizeChangedListener,
                                        VideoPlayer.PlayStateListener,
                                        VideoPlayer.FrameListener,
                                        VideoPlayer.VideoSourceListener,
                                        VideoPlayer.InfoListener{
}
