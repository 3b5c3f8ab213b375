package com.uc.videoflow.business.login;

import java.util.HashMap;

/**
 * 跨方式登录回调
 */
public interface LoginCallback {
    /**
     * 方式调用失败回调
     * @param param 回调内容
     */
    void onFailure(HashMap param);

    /**
     * 方式调用成功回调
     * @param param 回调内容
     */
    void onSuccess(HashMap param);
}
