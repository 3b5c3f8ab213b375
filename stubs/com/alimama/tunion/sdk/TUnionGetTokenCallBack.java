// Stand-in for the Taobao union SDK's token callback (com.alimama.tunion.sdk).
package com.alimama.tunion.sdk;

public interface TUnionGetTokenCallBack {
    void onSuccess(String token);

    void onFailure(int code, String message);
}
