package com.uc.videoflow.webcontent.webwindow;

/**
 * The strings start empty, never null, and enabled starts true.
 */
public final class ContentInfo
{
	public String title = "";
	public String url = "";
	private String source = "";
	public boolean enabled = true;
	/** Theme image shown for the item. */
	public String iconName = "";

}
