/*
 * Holds the proxy list cache that TelecomFlowProvider reads and replaces, and signs the header
 * parameters.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.hash.HashUtils;

import java.util.Random;

/**
 * 电信代理服务器列表及请求参数签名
 */
public final class TelecomProxyHelper {
    /**
     * 随机数生成器
     */
    Random random;

    /**
     * 缓存列表的原文本
     */
    String proxyListRaw;

    /**
     * 代理列表
     */
    String[] proxyList;

    /**
     * 默认使用如下代理
     */
    {
        random = new Random();
        // A null raw text makes the first non-empty remote list count as changed.
        proxyListRaw = null;
        proxyList = new String[]{"http://203.0.113.10:80"};
    }

    /**
     * 签名公共参数
     */
    static String signParams(String... params) {
        // Exactly the first five arguments are joined without separators, a null as "null", and
        // then hashed; fewer than five throws.
        final int count = 5;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(params[i]);
        }

        String target = builder.toString();
        target = HashUtils.hash(target);

        return target;
    }
}
