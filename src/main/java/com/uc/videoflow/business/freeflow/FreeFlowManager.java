/*
 * Routes free-flow requests, messages and events to two providers built in the constructor. It
 * picks a provider by a type number kept in preferences, or by the carrier type when deciding
 * whether free flow is on. handleRequest answers some request ids itself and then, while free flow
 * is enabled, forwards the request to each provider that supports the id, so a provider's result
 * replaces the built-in one. handleMessage opens order pages and starts activation, then hands any
 * message not marked processed to the first supporting provider. Opening a page registers for the
 * window-closed event, which onEvent answers by re-querying a provider and unregistering.
 */
package com.uc.videoflow.business.freeflow;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.ChatSection;
import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.config.ConfigReader;
import com.uc.param.UcParamService;
import com.uc.framework.BaseController;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowParams;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.wa.base.wa.WaBody;
import com.wa.base.wa.WaStat;

import java.util.ArrayList;
import java.util.List;

/**
 * 免流量管理器
 * 负责统一分配和管理各个运营商的免流量实现
 */
public final class FreeFlowManager extends BaseController {
    /**
     * 当前注册的所有免流量Provider
     */
    private List handlers = new ArrayList();

    /**
     * 主要免流量接口的Provider
     */
    private UnicomController primaryProvider = null;

    /**
     * 电信免流量接口的Provider
     */
    private TelecomFlowProvider telecomProvider = null;

    /**
     * 构造函数
     */
    public FreeFlowManager(Environment env) {
        super(env);

        // register handlers
        primaryProvider = new UnicomController(env);
        // Registration order matters: handleMessage stops at the first supporting provider, while
        // handleRequest keeps the result of the last one.
        handlers.add(primaryProvider);

        telecomProvider = new TelecomFlowProvider(env);
        handlers.add(telecomProvider);
    }

    /**
     * 通过免流量Type获取到对应的Provider
     */
    private FreeFlowProvider getProvider(int flowType) {
        FreeFlowProvider targetProvider = null;

        // Only 2 and 3 map to a provider; any other value, including the 0 default of the stored
        // type, gives null, so every caller null-checks. 3 matches
        // TelecomFlowProvider.getRoutingType.
        if (2 == flowType) {
            targetProvider = primaryProvider;
        } else if (3 == flowType) {
            targetProvider = telecomProvider;
        }

        return targetProvider;
    }

    @Override
    public final Object handleRequest(Message msg) {
        Object result = null;
        if (null != msg) {
            // 处理其它关于免流量的通知
            if (MessageIds.MSG_GET_FREE_FLOW_ACTIVE_TYPE == msg.what) { // 获取用户免流量的订阅类型
                result = getActiveSubscriptionType();
            } else if (MessageIds.MSG_GET_FREE_FLOW_INFO == msg.what) { // 获取用户已订阅的免流量信息
                Bundle data = new Bundle();

                // The stored type defaults to 0 when it was never saved, which finds no provider
                // and leaves the bundle without order, type and status entries.
                int flowType = PrefsStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0);
                boolean hasSubscribed = false;
                String orderId = null;
                int status = 0;

                FreeFlowProvider provider = getProvider(flowType);
                if ((null != provider) && (provider.isSubscribed())) {
                    hasSubscribed = true;
                    orderId = provider.getOrderId();
                    status = provider.getStatus();
                }

                // These three entries exist only when the stored provider reports a subscription,
                // so readers of the bundle must handle their absence.
                if (hasSubscribed) {
                    data.putString("F8168FFD8080478BBFFE139E1D00CE99", orderId);
                    data.putInt("9CAE8425025C11DE1076308B6E01DF07", flowType);
                    data.putInt("6970317FC974E52B7A46A661E2984F21", status);
                }

                // 收集已开启的免流量类型
                ArrayList<Integer> types = new ArrayList<Integer>();
                // Lists the routing type of every enabled provider, independent of the stored
                // type; for example, with only the telecom provider enabled the list is [3].
                for (FreeFlowProvider p : (List<FreeFlowProvider>) handlers) {
                    if (p.isEnabled()) {
                        types.add(p.getRoutingType());
                    }
                }
                data.putIntegerArrayList("B570443DF71BF6AAD7F5DD9A52EDF4A4", types);

                // 对Token进行一次加密
                String token = EncryptHelper.encrypt(FreeFlowHelper.generateSessionId());
                // The same encrypted session value is stored under two keys.
                String sid = token;
                data.putString("6656EB2DDC522D8A8F7EAB4029C5C019", token);
                data.putString("EFA113B7727D2F886E68129C250F6B07", sid);

                // 获取运营商类型
                int cType = FreeFlowHelper.getCarrierType();
                data.putInt("F16BE57B3A196C4CFC315D8F577BEAF0", cType);

                result = data;
            } else if (MessageIds.MSG_SAVE_FREE_FLOW_INFO == msg.what) {
                // Without attached data nothing is saved and no provider is restored.
                if (null != msg.peekData()) {
                    Bundle data = msg.peekData();
                    int flowType = data.getInt("9CAE8425025C11DE1076308B6E01DF07", 0);
                    // The type is saved before the lookup, so a value with no provider still
                    // overwrites the stored type.
                    PrefsStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", flowType);

                    FreeFlowProvider provider = getProvider(flowType);
                    if (null != provider) {
                        provider.restoreState(msg.peekData());
                    }
                }
            } else if ((MessageIds.MSG_IS_FREE_FLOW_ENABLED == msg.what)) {
                result = isFreeFlowEnabled();
            }

            // 将该消息转发给对应的管理类进行处理
            boolean isDispatch = true;
            // Forwarding runs after the branches above for every message id, so a supporting
            // provider's result can replace a value computed here. When free flow is off nothing
            // is forwarded, and provider-only requests return null.
            if (!isFreeFlowEnabled()) {
                // 免流量未开启，则不再转发
                isDispatch = false;
            }

            if (isDispatch) {
                // There is no break: each supporting provider is asked, and the last one's return
                // value, even null, becomes the result.
                for (FreeFlowProvider p : (List<FreeFlowProvider>) handlers) {
                    if (p.supports(msg.what)) {
                        result = p.handleRequest(msg);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (null != msg) {
            boolean processed = false;
            if (MessageIds.MSG_OPEN_FREE_FLOW_ORDER_PAGE == msg.what) {
                // 弹出窗口页面
                String url = UcParamService.getInstance().get("free_flow_order_url");
                // Falls back to a built-in order URL when the remote parameter is empty.
                if (StringUtils.isEmpty(url)) {
                    url = "http://order.example/webview/freeflow?app=YOUR_APP_ID&uc_biz_str=S:custom|C:default|K:true|N:true";
                }
                WindowParams param = new WindowParams();
                param.openInNewWindow = true;
                // subscribeFrom=2 is appended to whichever URL was chosen.
                param.url = UrlUtils.addParam(url, "subscribeFrom", "2");
                Message openWinMsr = Message.obtain();
                openWinMsr.obj = param;
                openWinMsr.what = MessageIds.MSG_OPEN_WINDOW;
                sendMessage(openWinMsr);
                FlowPackageStat.markFlowPackageEnter();

                // 监听窗口关闭事件，关闭时重新查询免流量状态
                EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_WINDOW_CLOSED);

                ArouseNotifier notifier = ArouseNotifier.Holder.INSTANCE;
                // Runs only while the preference is still at its default true: the notifier's
                // handler 2 is cleared once, and the flag is set false so later openings skip this
                // step.
                if (PrefsStore.getBoolean("E59087EE3BB92328C3C64E6E08FC06C7", true)) {
                    notifier.handlers.getHandler(2).cancelAll();
                    PrefsStore.setBoolean("E59087EE3BB92328C3C64E6E08FC06C7", false);
                }
            } else if (MessageIds.MSG_ACTIVATE_FREE_FLOW == msg.what) {
                // 免流量开启，解析运营商推送后的token请求信息
                if (null != msg && null != msg.peekData()) {
                    Bundle data = msg.peekData();
                    String orderId = data.getString("F8168FFD8080478BBFFE139E1D00CE99", null);
                    int flowType = data.getInt("9CAE8425025C11DE1076308B6E01DF07", 0);

                    ErrorPanel panel = null;
                    // An ErrorPanel passed in obj is optional and becomes the final callback
                    // inside StatusCallback.
                    if (msg.obj instanceof ErrorPanel) {
                        panel = (ErrorPanel) msg.obj;
                    }

                    FreeFlowProvider provider = getProvider(flowType);
                    // StatusCallback stores the type only if the provider then reports a
                    // subscription, and it reports the provider's status to the panel.
                    StatusCallback callProxy = new StatusCallback(this, provider, flowType, panel);
                    if (null != provider) {
                        // The order id is stored before request because
                        // TelecomFlowProvider.request reads the stored order id to build its
                        // query.
                        provider.setOrderId(orderId);
                        // 开启
                        provider.request(callProxy);
                    }
                }
            } else if (MessageIds.MSG_CHECK_FREE_FLOW_SUBSCRIPTION == msg.what) {
                processed = true;

                // Only an active type of 2 marks the message processed and keeps it from the
                // providers. The telecom provider's getActiveType returns 2, so with stored type 3
                // and a telecom subscription the message stops here; with no subscription the type
                // is 0 and the message is forwarded.
                int flowType = getActiveSubscriptionType();
                if (flowType != 2) {
                    // 交由Provider继续处理
                    processed = false;
                }
            } else if (MessageIds.MSG_OPEN_FREE_FLOW_ACTIVITY_PAGE == msg.what) {
                // 弹出窗口页面
                String url = UcParamService.getInstance().get("free_flow_activity_url");
                if (StringUtils.isEmpty(url)) {
                    url = "https://activity.example/trafficpackagelist2017/index?entry=ucvideo&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktch&UC_ACT";
                }
                WindowParams param = new WindowParams();
                param.openInNewWindow = true;
                param.url = UrlUtils.addParam(url, "subscribeFrom", "2");
                Message openWinMsr = Message.obtain();
                openWinMsr.obj = param;
                openWinMsr.what = MessageIds.MSG_OPEN_WINDOW;
                sendMessage(openWinMsr);

                // 监听窗口关闭
                EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_WINDOW_CLOSED);
            }

            // 将该消息转发给对应的管理类进行处理
            if (!processed) {
                // Unlike handleRequest, this forwarding is not gated on isFreeFlowEnabled, and
                // only the first supporting provider receives the message.
                for (FreeFlowProvider p : (List<FreeFlowProvider>) handlers) {
                    if (p.supports(msg.what)) {
                        p.handleMessage(msg);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        super.onEvent(event);

        if (event != null) {
            if (FrameworkConstants.EVENT_REFRESH_FREE_FLOW == event.id) {
                // Re-queries the provider of the stored type with no callback, then sends a status
                // stat whether or not a provider was found.
                FreeFlowProvider provider = getProvider(PrefsStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0));
                if (provider != null) {
                    provider.request(null);
                }
                WaStat.stat("corepv",
                        new WaBody().put("ev_ct", "status").put("ev_ac", "flpkg")
                        .put("subscribe_sta", FreeFlowHelper.isFreeFlowActive() ? "1" : "0")
                        .put("netstate", String.valueOf(ChatSection.getNetworkType()))
                        .put("operator", String.valueOf(FreeFlowHelper.getCarrierType())).build());
            } else if (FrameworkConstants.EVENT_WINDOW_CLOSED == event.id) {
                // 窗口关闭后重新查询当前类型的免流量状态
                if (3 == PrefsStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0)) {
                    telecomProvider.request(null);
                } else {
                    primaryProvider.request(null);
                }
                FlowPackageStat.reportFlowPackageExit(FreeFlowHelper.isFreeFlowActive());
                // Unregistering here pairs with the registration done when a page was opened.
                EventDispatcher.getInstance().unregister(this, FrameworkConstants.EVENT_WINDOW_CLOSED);
            } else if (FrameworkConstants.EVENT_CHECK_MYTAB_TIPS == event.id && FreeFlowHelper.canShowTipToday()) {
                String tips = ThemeUtil.getString(R.string.mytab_red_tips);
                Message message = new Message();
                message.obj = tips;
                message.what = MessageIds.MSG_SHOW_MYTAB_RED_TIPS;
                sendMessage(message);
                FreeFlowHelper.recordTipShown();
            }
        }
    }

    /**
     * 获取用户激活的包月套餐类型
     *
     * @return 激活的包月类型，未订阅时为0
     */
    private int getActiveSubscriptionType() {
        int state = 0;

        // Returns 0 when the stored type has no provider or its provider is not subscribed.
        // Otherwise it returns the provider's active type, which can differ from the stored type:
        // stored 3 gives 2 for telecom.
        int flowType = PrefsStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0);
        FreeFlowProvider provider = getProvider(flowType);
        if ((null != provider) && (provider.isSubscribed())) {
            state = provider.getActiveType();
        }

        return state;
    }

    /**
     * 免流量是否开启：根据开关配置和当前运营商对应的Provider判断
     *
     * @return true如果免流量已经开启，否则false
     */
    private boolean isFreeFlowEnabled() {
        boolean hasEnabled = false;

        // 需要判断是否支持免流量，根据不同的运营商和接口进行支持的类型的排查
        int carrier = ConfigReader.getIntValue("free_flow_switch_key");
        if (0 == carrier) {
            // 不支持任何流量
        } else {
            // 是否只支持包月
            boolean isOnlyMonthly = false;

            if (2 == carrier) {
                // 只支持包月
                isOnlyMonthly = true;
            }

            // The provider is chosen by the current carrier type, not by the stored subscription
            // type; for example, switch 1 with carrier type 3 returns telecomProvider.isEnabled().
            int cpu = FreeFlowHelper.getCarrierType();
            FreeFlowProvider p = getProvider(cpu);
            if (null != p) {
                // 根据特定运营商的特定接口进行开关判断
                // 这里合并了如下注释的a、b两个条件
                if (isOnlyMonthly) {
                    // a.当前免流量的配置只支持包月
                    hasEnabled = p.isSubscribed();
                } else {
                    // b.当前支持包月以外的免流量业务
                    hasEnabled = p.isEnabled();
                }
            }
        }

        return hasEnabled;
    }

}
