/*
 * Exposes two methods to page JavaScript through a JavascriptInterface object; each returns the
 * string from the ResultProvider set by setResultProvider, or an empty string while none is set.
 */
package com.uc.videoflow.base.jsinject;

import android.webkit.JavascriptInterface;

import com.uc.annotation.Invoker;

public class ShellJsInterface {

    private ResultProvider resultProvider;

    @JavascriptInterface
    @Invoker
    public String sdkInvoke(String action, String params, String cbId, String extra) {
        String result = "";
        if (resultProvider != null) {
            String[] args = new String[]{params, cbId, extra};
            result = resultProvider.getResult();
        }
        return result;
    }

    @JavascriptInterface
    @Invoker
    public String invoke(String name, String jsonParams, String cbId, String[] callbackIds, String type) {
        return resultProvider != null ? resultProvider.getResult() : "";
    }

    /**
     * Passing null makes both page methods return an empty string.
     */
    public final void setResultProvider(ResultProvider provider) {
        this.resultProvider = provider;
    }

    /**
     * 设置返回结果的提供者类接口
     */
    public interface ResultProvider {
        /**
         * 获取返回结果
         * @return 返回js调用的结果
         */
        String getResult();
    }

}
