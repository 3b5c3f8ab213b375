/*
 * Single-method contract mapping a value, arguments and extra string to a string.
 */
package com.uc.videoflow.webcontent.webwindow;

public interface UrlResolver
{
	String resolve(String value, String[] args, String extra);
}
