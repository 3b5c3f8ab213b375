/*
 * Callback contract receiving an action type, action code and optional payload.
 */
package com.uc.videoflow.webcontent.webwindow;

public interface ActionListener
{
	void onAction(int type, int action, Object data);
}
