package com.uc.videoflow.channel.widget.card;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.DisplayUtil;

/**
 * Enlarges the tap area of a view inside a container by giving the container a TouchDelegate. The
 * rectangle is the view's bounds in container coordinates, grown by getTouchExtent() at the top
 * and by 10dp on the left, right and bottom.
 */
final class TouchExtendTask implements Runnable {
	final TouchExtendView parent;
	final View target;
	final ViewGroup group;
	TouchExtendTask(final TouchExtendView parent, final View target, ViewGroup group) {
		this.parent = parent;
		this.target = target;
		this.group = group;
	}
	
	@Override
	public void run() {
		int[] pos = new int[2];
		int[] itemPos = new int[2];
		target.getLocationInWindow(pos);
		group.getLocationInWindow(itemPos);
		// Both positions are taken in window coordinates, and subtracting the group's origin gives
		// the target's offset inside the group. For example, a target at (120, 300) in a group at
		// (20, 200) becomes (100, 100).
		pos[0] += -itemPos[0];
		pos[1] += -itemPos[1];
		int startX = pos[0], startY = pos[1];
		// The size comes from parent, not target; TouchExtendView passes itself as both.
		int endX = startX + parent.getWidth(), endY = startY + parent.getHeight();
		
		Rect rect = new Rect();
		rect.top = startY - parent.getTouchExtent();
		rect.bottom = endY + (int) DisplayUtil.dipToPixel(parent.getContext(), 10.0F);
		rect.left = startX - (int) DisplayUtil.dipToPixel(parent.getContext(), 10.0F);
		rect.right = endX + (int) DisplayUtil.dipToPixel(parent.getContext(), 10.0F);
		
		TouchDelegate d = new TouchDelegate(rect, target);
		// A ViewGroup holds one TouchDelegate, so this replaces any delegate the group already
		// had.
		group.setTouchDelegate(d);
		// Setting the flag stops later layouts of the view from posting the task again.
		parent.touchDelegateSet = true;
	}
}
