/*
 * Declares two hooks for subclasses: one that handles every incoming Message and one that turns a
 * Message's data into an object.
 */
package com.uc.videoflow.business.picview;

import android.os.Message;

public abstract class MessageHandler {

	/**
	 * 所有Message都从这里分发处理
	 */
	public abstract void handleMessage(final Message message);

	/**
	 * 对message对数据做转换
	 */
	public abstract Object parseMessage(final Message message);

}
