/*
 * Receives WeChat's result callbacks and shows nothing. Each intent, whether it creates the screen
 * or reaches it again, goes to the WeChat API handler, which calls back onReq or onResp. A
 * response is passed to WeChatHelper, and the screen finishes right after the intent is handled.
 */
package com.ixvoro.android.chehou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.util.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen (<app id package>.wxapi.WXEntryActivity): hands the share result to
 * WeChatHelper, which posts it to the discovery EventBus, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, DiscoverySettings.getInstance().getWeiXinAppId(), false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so later getIntent calls return it and not the one that created
        // the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatHelper.handleResponse(resp);
    }
}
