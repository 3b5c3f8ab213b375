/*
 * Toggles the owning check box on a click, bypassing setChecked, so the listener is told of every
 * click and the check animation runs on every click.
 */
package com.uc.videoflow.base.section;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {

    final CheckBoxView owner;

    CheckClickListener(CheckBoxView checkBoxView) {
        owner = checkBoxView;
    }

    @Override
    public final void onClick(View view) {
        owner.checked = !owner.checked;
        // 通知外界
        if (owner.listener != null)
            owner.listener.onCheckedChanged(owner.checked);
        // 打勾动画
        owner.animateCheck(owner.checked);
    }
}
