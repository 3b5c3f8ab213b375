/*
 * Holds one framework Frame in a public field for other code to set.
 */
package com.uc.videoflow.business.debugtools;

public final class FrameHolder
{

    public com.uc.framework.core.Frame window;

    public FrameHolder()
    {
    }
}
