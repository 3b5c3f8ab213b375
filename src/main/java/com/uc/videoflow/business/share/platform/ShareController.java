package com.uc.videoflow.business.share.platform;

/** Platform sign-in requests. */
public final class ShareController {
    private ShareController() {
    }

    /** One authorization: the platform asked and the page that authorizes. */
    public static final class AuthRequest {
        public int platform;
        public String authUrl;
    }
}
