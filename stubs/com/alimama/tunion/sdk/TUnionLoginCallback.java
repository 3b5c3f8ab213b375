// Stand-in for the Taobao union SDK's sign-in callback (com.alimama.tunion.sdk).
package com.alimama.tunion.sdk;

public interface TUnionLoginCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
