// Stand-in for the Taobao union SDK's sign-out callback (com.alimama.tunion.sdk).
package com.alimama.tunion.sdk;

public interface TUnionLogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
