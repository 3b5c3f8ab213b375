package com.uc.videoflow.channel.widget.humorous;

import com.uc.infoflow.sdk.core.util.ThreadManager;

import java.io.File;

/**
 * Puts a file into the owner's media holder, then posts a ReloadTask that wraps this task to
 * ThreadManager queue 2.
 */
final class FileLoadTask implements Runnable {
	final ImageLoaderView owner;
	final File file;
	
	FileLoadTask(ImageLoaderView owner, File file) {
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public void run() {
		owner.content.setImage(file);
		ThreadManager.post(2, new ReloadTask(this));
	}
}
