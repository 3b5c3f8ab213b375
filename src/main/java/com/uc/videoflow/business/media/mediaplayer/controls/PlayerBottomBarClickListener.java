/*
 * Turns clicks on bottom-bar views into events on the bar's outer listener. View id 11 sends
 * 10001, id 13 (the full-screen button) sends 10002, and any other id is ignored. Neither event
 * carries params.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

/**
 * 底部控制栏点击事件监听器
 */
final class PlayerBottomBarClickListener implements View.OnClickListener {
    final PlayerBottomBar bottomBar;


    PlayerBottomBarClickListener(PlayerBottomBar playerbottombar) {
        bottomBar = playerbottombar;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {

            case 11:
                bottomBar.listener.onEvent(10001, null, null);
                break;

            case 13:
                // 全屏按钮
                bottomBar.listener.onEvent(10002, null, null);
                break;

            default:
                break;
        }
    }

}
