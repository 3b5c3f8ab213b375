/*
 * Turns the video player's callbacks into view events on VideoPlayerView, and updates the shared
 * PlayerState singleton and PlaybackStats along the way. The view builds one instance and hands it
 * to each of the player's listener setters, so errors, buffering, size, play state, completion,
 * destroy and stats upload all pass through here. An error becomes a themed tip string sent as
 * event 10013. A known video size marks the view prepared and sends 10012. A captured frame
 * becomes a share message sent as 10041. The owner's mPrepared and mDestroyed flags are written
 * here and read by the view.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;

import com.uc.base.system.SystemUtils;
import com.uc.prefs.PrefsStore;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.player.PlayerKind;
import com.uc.videoflow.business.media.common.PlayerUtils;
import com.uc.videoflow.business.media.stats.PlaybackStats;
import com.uc.videoflow.business.media.mediaplayer.PlayerListener;
import com.uc.videoflow.business.media.mediaplayer.VideoPlayer;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedItem;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.share.model.ShareParams;

import java.util.HashMap;

/**
 * 播放器事件回调
 */

final class PlayerEventListener implements PlayerListener {

    /**
     * The view whose fields (mPrepared, mDestroyed, mPlayer) this listener writes or reads, and
     * whose onEvent receives every translated event.
     */
    final VideoPlayerView mOwner;

    PlayerEventListener(VideoPlayerView owner) {
        mOwner = owner;
    }

    @Override
    public final boolean onError(int what, final int extra) {
        new StringBuilder("onError what:[").append(what).append("] extra:[").append(extra).append("]");

        // The tip is chosen from extra alone; what plays no part. For example, extra -5100 lies in
        // -5999..-5000 and gets the network-check tip, -1004 gets the network tip, -14 the format
        // tip, and any value not listed falls back to the play tip.
        String errorMsg;
        if (extra >= -5999 && extra <= -5000) {
            errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_net_check);
        } else {
            switch (extra) {
                case -1481985528:
                case -1414549496:
                case -1414092869:
                case -1397118274:
                case -1330794744:
                case -1313558101:
                case -1296385272:
                case -1279870712:
                case -1179861752:
                case -1163346256:
                case -1129203192:
                case -1128613112:
                case -733130664:
                case -558323010:
                case -542398533:
                case -541545794:
                case -12:
                case -11:
                case -1:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_play);
                    break;
                case -1094995529:
                case -541478725:
                case -5:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_read);
                    break;
                case -1004:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_net);
                    break;
                case -104:
                case -2:
                case 0:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_unknown);
                    break;
                case -16:
                case -15:
                case -14:
                case -13:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_format);
                    break;
                default:
                    errorMsg = ThemeManager.getInstance().theme.getString(R.string.video_error_tips_play);
                    break;
            }
        }
        // Key 12 carries the raw code and key 13 the tip text. The params are recycled as soon as
        // onEvent returns, so their contents hold only during that call.
        EventParams event = EventParams.obtain().put(12, extra).put(13, errorMsg);
        mOwner.onEvent(10013, event, null);
        event.recycle();
        // An error leaves the view unprepared until a later size callback sets the flag again.
        // Returning false reports the error as not consumed here.
        mOwner.mPrepared = false;
        return false;
    }

    @Override
    public final void onDestroy() {
        // Once mDestroyed is set, the view's handle and onEvent return false at once, so no event
        // flows after this point.
        mOwner.mPrepared = false;
        // 标识播放器销毁
        mOwner.mDestroyed = true;
        // 重置播放统计
        PlaybackStats.reset(0);
    }

    @Override
    public final void onStart() {
        mOwner.onEvent(10009, null, null);
    }

    @Override
    public final void onPause() {
        mOwner.onEvent(10010, null, null);
        // Pause resets the stats with argument 2, while destroy and the view's reset pass 0.
        PlaybackStats.reset(2);
    }

    @Override
    public final void onProgress(int percent) {
        new StringBuilder("onBufferingUpdate percent:[").append(percent).append("]");
        // 更新播放缓冲百分比状态
        PlayerState state = PlayerState.getInstance();
        // Only a changed percent is stored. Listeners hear it at most once per 200 ms, except
        // above 90% where every change notifies. Example: after a notify at time t, a change to
        // 50% at t+150 is stored silently, one at t+260 notifies, and a change to 95% at t+10
        // notifies anyway.
        if (state.mPercent != percent) {
            state.mPercent = percent;
            long curTime = System.currentTimeMillis();
            if (curTime - state.lastUpdateTime > 200 || percent > 90) {
                state.notifyStatusListeners();
                state.lastUpdateTime = curTime;
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        new StringBuilder("onPrepared videoWidth:[").append(width).append("] videoHeight:[").append(height).append("]");
        // 更新播放器状态
        PlayerState.getInstance().mVideoWidth = width;
        PlayerState.getInstance().mVideoHeight = height;
        // 播放内核
        VideoPlayer player = mOwner.mPlayer;
        // With no player the engine stays UNKNOWN and is stored as such. PlayerUtils is asked only
        // when a present player returns null from getVideoInfo.
        PlayerKind.Engine engine = PlayerKind.Engine.UNKNOWN;
        if (player != null) {
            engine = player.getVideoInfo();
        }
        if (engine == null) {
            engine = PlayerUtils.getPlayerKind();
        }
        // 存储最新的内核类型
        PrefsStore.setStringValue("A0B24EE6E8F86D5FF266C868469419F4", engine.toString());
        PlaybackStats.onPrepared();
        mOwner.onEvent(10012, null, null);
        // mPrepared turns true only after 10012 has been dispatched, so handlers of that event
        // still see the old value.
        mOwner.mPrepared = true;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        new StringBuilder("onInfo what:[").append(what).append("] extra:[").append(extra).append("]");
        // Codes 701 and 702 bracket buffering: setFullScreen gets true at the start and false at
        // the end. After buffering ends, 10057 is sent only while the view is alive and
        // PlaybackStats.shouldRetry agrees.
        switch (what) {
            case 701:
                // 开始缓冲
                PlayerState.getInstance().setFullScreen(true);
                PlaybackStats.onBufferingStart();
                break;
            case 702:
                // 缓冲结束
                PlayerState.getInstance().setFullScreen(false);
                if (!mOwner.mDestroyed && PlaybackStats.shouldRetry()) {
                    mOwner.onEvent(10057, null, null);
                }
                break;
            case 901:
                PlayerState state = PlayerState.getInstance();
                // For 901 the extra value is kept, and status listeners hear it only when it
                // differs from the stored one.
                if (state.infoExtra != extra) {
                    state.infoExtra = extra;
                    state.notifyStatusListeners();
                }
                break;
            default:
                break;
        }
        // Returns true for every code, including the ones ignored above.
        return true;
    }

    @Override
    public final void onFrameCaptured(Rect mapRect, Rect clipRect, Bitmap bitmap) {
        // Builds a share request from the captured frame and the current related item. An index
        // outside 0..count-1, or a null item, drops the frame without any event.
        int cur = RelatedManager.getInstance().currentIndex;
        if (cur < 0 || cur >= RelatedManager.getInstance().getCount()) {
            return;
        }

        RelatedItem item = RelatedManager.getInstance().getItem(cur);
        if (item != null) {
            String title = item.title;
            String url = item.shareUrl;

            // The item's title replaces the #link_text# placeholder of the themed copy text, and
            // the share text, title and url come from the same item.
            String shareContent = ThemeManager.getInstance().theme
                    .getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
            ShareParams params = ShareParams.create();
            params.text = shareContent;
            params.mime = "text/plain";
            params.title = title;
            params.url = url;
            params.source = 1;
            params.start = 3;
            params.image = 3;
            String localPath = SystemUtils.saveBitmap(bitmap);
            if (localPath != null) {
                params.path = localPath;
                params.mime = "image/*";
            }

            // The Android Message carries the share intent under what = MSG_SHARE. Event 10041 is
            // in the view's forwarded list, so the outer listener receives this message under key
            // 16.
            Message message = Message.obtain();
            message.what = MessageIds.MSG_SHARE;
            message.obj = params.toIntent();
            EventParams postEvent = EventParams.obtain().put(16, message);
            mOwner.onEvent(10041, postEvent, null);
            postEvent.recycle();
        }
    }

    @Override
    public final void onCompletion() {
        // 10011 stops the view's progress tick, clears the playing flag and is forwarded to the
        // outer listener.
        mOwner.onEvent(10011, null, null);
    }

    @Override
    public final boolean upload(HashMap strings) {
        // Stats upload is left entirely to PlaybackStats, and its result is returned unchanged.
        return PlaybackStats.upload(strings);
    }
}
