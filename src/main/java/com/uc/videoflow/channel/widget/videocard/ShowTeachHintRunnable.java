/*
 * Starts the controller's hint animator and then reports a statistics event for the hint being
 * shown.
 */
package com.uc.videoflow.channel.widget.videocard;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

final class ShowTeachHintRunnable implements Runnable {
	final TeachHintController controller;
	
	ShowTeachHintRunnable(TeachHintController c) {
		this.controller = c;
	}
	
	@Override
	public void run() {
		// The controller's animator must be assigned before this runs.
		controller.animator.start();
		
		StatReporter.report("subscribe", new StatEvent()
		.put("ev_ct", "userteach")
		.put("ev_ac", "listteach")
		.put("teach_exhibit", "1")
		.build());

	}
}
