// Stand-in for the Taobao union SDK's sign-in service (com.alimama.tunion.sdk).
package com.alimama.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

public interface ITUnionLoginService {
    boolean isLogin();

    String getUserId();

    String getNick();

    void getToken(TUnionGetTokenCallBack callback);

    void showLogin(Activity activity, TUnionLoginCallback callback);

    void logout(Activity activity, TUnionLogoutCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
