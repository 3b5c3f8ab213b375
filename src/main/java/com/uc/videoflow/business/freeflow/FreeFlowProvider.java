/*
 * Base class for carrier free-flow providers. Subclasses add the message ids they handle to
 * supportedMessages, and FreeFlowManager uses supports to decide which provider receives a
 * forwarded request or message, then calls the state methods to build its replies.
 */
package com.uc.videoflow.business.freeflow;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.core.Environment;
import com.uc.framework.core.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 免流量服务提供者
 * <p/>
 * 所有运营商的免流量服务，无论其具体实现方式如何，都应该由此类提供统一的数据和接口，
 * 由FreeFlowManager做分发和选用。
 */
public abstract class FreeFlowProvider {
    /**
     * The message dispatcher.
     */
    protected MessageDispatcher environment = null;

    /**
     * supported message list.
     */
    protected List supportedMessages = new ArrayList();

    /**
     * Constructor.
     */
    protected FreeFlowProvider(Environment env) {
        // A null env leaves environment null, so subclass code that sends messages through it
        // needs a non-null env; a non-null env must carry a dispatcher.
        if (env != null) {
            environment = env.dispatcher;
            UCAssert.mustOk(environment != null);
        }
    }

    /**
     * 判断是否支持处理此消息
     */
    public boolean supports(int msgId) {
        // The int id is boxed to Integer, and contains compares with equals, so ids added as boxed
        // ints match by value.
        return supportedMessages.contains(msgId);
    }

    /**
     * 处理一个请求
     */
    public abstract Object handleRequest(Message msg);

    /**
     * 处理一个消息
     */
    public abstract void handleMessage(Message msg);

    /**
     * 当前包月(或包天)是激活状态
     */
    public abstract boolean isSubscribed();

    /**
     * 请求状态更新
     */
    public abstract void request(ErrorPanel callback);

    /**
     * 当前免流量实现类型
     */
    public abstract int getRoutingType();

    /**
     * 当前激活的免流量类型，可能与getRoutingType返回结果不同
     */
    public abstract int getActiveType();

    /**
     * 用户的免流量是否已经开启（可用）
     */
    public abstract boolean isEnabled();

    /**
     * 获取用户的状态
     */
    public abstract int getStatus();

    /**
     * 获取订单号
     */
    public abstract String getOrderId();

    /**
     * 设置订单号
     */
    public abstract void setOrderId(String orderId);

    /**
     * 恢复状态
     */
    public abstract void restoreState(Bundle data);

}
