package com.uc.videoflow.business.share;

/** Registered through ADD_SHARE_LISTENER to follow the share panels closing. */
public interface ShareListener {
}
