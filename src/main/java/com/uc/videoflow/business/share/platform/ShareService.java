package com.uc.videoflow.business.share.platform;

/** A share platform's sign-in: authorize() reports to the listener. */
public interface ShareService {
    void setListener(ShareResultListener listener);

    void authorize();

    /** The platform app's sign-in screen returned. */
    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
