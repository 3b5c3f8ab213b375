/*
 * Touch handler for the popup's full-screen content. A press that lands outside the option list's
 * hit rectangle dismisses the container with a false result. Every event, that press included, is
 * then handed to the container's onTouchEvent, whose result is returned.
 */
package com.uc.videoflow.channel.action.dislike;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.uc.videoflow.channel.widget.nointerest.NoInterestView;

final class PopupTouchListener implements View.OnTouchListener {
    final Rect hitRect;
    final NoInterestView listView;
    final PopupController owner;

    PopupTouchListener(PopupController popupController, NoInterestView listView, Rect rect) {
        owner = popupController;
        this.listView = listView;
        hitRect = rect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        listView.getHitRect(hitRect);
        if (event.getAction() == MotionEvent.ACTION_DOWN && !hitRect.contains((int) event.getX(), (int) event.getY())) {
            owner.contentView.dismissWithResult(false);
        }
        return owner.contentView.onTouchEvent(event);
    }
}
