/*
 * Wraps the WeChat OpenSDK for sharing: initAndRegister creates the shared static IWXAPI, checks
 * that WeChat is installed and recent enough, and registers the app id. sendMessage then sends a
 * share request for a scene, and handleResponse passes matching responses to the EventBus.
 * initAndRegister must run first, because every other method uses the api field it sets.
 */
package com.ixvoro.android.discovery.util;

import android.content.Context;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.event.EventBus;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {

    static IWXAPI api;

    /**
     * Only valid after initAndRegister has assigned api; the id comes from DiscoverySettings on
     * each call.
     */
    static boolean registerApp() {
        return api.registerApp(DiscoverySettings.getInstance().getWeiXinAppId());
    }

    /**
     * 判断微信是否存在或者支持微信API
     */
    static boolean isWxAvailable() {
        // A support level of 0 or less is treated as no usable API, even when WeChat is installed.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    /**
     * 初始化微信并注册到微信
     *
     * @param context 上下文
     * @param target  分享场景，1 朋友圈
     */
    public static boolean initAndRegister(Context context, int target) {
        boolean result = false;
        // The api is recreated on every call, which replaces any instance an earlier call created.
        api = WXAPIFactory.createWXAPI(context, DiscoverySettings.getInstance().getWeiXinAppId(), false);

        if (!isWxAvailable()) {
            ToastUtil.showToast(context, "未检测到微信");
        } else if (SendMessageToWX.Req.WXSceneTimeline == target && api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            ToastUtil.showToast(context, "微信版本不支持发送朋友圈");
        } else {
            result = registerApp();
        }
        return result;
    }

    /**
     * 发送消息
     *
     * @param target 分享场景
     * @param msg    需要发送的消息
     */
    public static void sendMessage(int target, WXMediaMessage msg) {
        if (msg != null) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The "discovery" prefix is what handleResponse later matches, and the timestamp makes
            // each transaction id distinct.
            req.transaction = "discovery_chat" + System.currentTimeMillis();
            req.message = msg;
            req.scene = target;
            // Without a prior initAndRegister the request is silently dropped.
            if (api != null) {
                api.sendReq(req);
            }
        }
    }

    /**
     * 统一处理响应结果
     *
     * @param resp 微信分享响应结果
     */
    public static boolean handleResponse(BaseResp resp) {
        boolean result = false;
        // Only responses to requests built by sendMessage carry this prefix, so other apps' or
        // modules' responses return false and are not posted.
        if (resp.transaction != null && resp.transaction.startsWith("discovery")) {
            EventBus.getInstance().post(resp);
            result = true;
        }
        return result;
    }
}
