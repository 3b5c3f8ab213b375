/*
 * Detects the soft keyboard from the visible window frame on each global layout pass and keeps
 * ChatPanel's visibleHeight and keyboardShown in step. In portrait, a frame below 90% of the
 * screen height counts as open and any taller frame counts as closed. In landscape, only the
 * height is recorded.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.uc.base.util.device.SystemHelper;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.videoflow.base.event.EventMessage;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatPanel owner;

    KeyboardLayoutListener(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // If the window or decor view is missing, the rect stays empty. Height 0 is then stored
        // and, in portrait, read as the keyboard being open.
        Rect rect = new Rect();
        Window window = ((Activity)owner.getContext()).getWindow();
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }

        int h = rect.height();
        int H = SystemHelper.screenHeight;
        owner.visibleHeight = h;
        boolean isLandscape = DisplayUtil.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            if (h < H * 0.9) {//键盘弹出
                // When the keyboard opens with the input unfocused, focus is posted after 100 ms
                // and a scroll to the last message after 150 ms, so the scroll lands after the
                // focus change.
                if (!owner.inputBox.isFocused()) {
                    //没焦点先添加焦点
                    owner.postDelayed(owner.focusInputTask, 100);
                    //滚动到最后一条
                    owner.postDelayed(new DelayedScrollRunnable(this), 150);
                }
                owner.keyboardShown = true;
            } else {//键盘收起
                // keyboardShown makes the close event 28 and the move to the placeholder happen
                // once per opening, not on every later layout pass.
                if (owner.keyboardShown) {
                    EventMessage message = EventMessage.obtain();
                    owner.eventDispatcher.handleEvent(28, message, null);
                    message.recycle();
                    owner.keyboardShown = false;
                    //焦点移到占位输入框
                    owner.placeholderInput.requestFocus();
                }
            }
        }
    }
}
